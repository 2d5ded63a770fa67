package com.selrorex.view;

import com.android.support.mvp.IView;

/**
 * Share-the-app view. Opened through IViewRouter by its class; it takes no arguments.
 */
public interface IShareView extends IView {
}
