package com.selrorex.view;

import com.android.support.mvp.IView;

/**
 * Shows the device's public IP address. Opened through IViewRouter by its class; it takes no arguments.
 */
public interface IWhatIsMyIpView extends IView {
}
