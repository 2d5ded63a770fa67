package com.selrorex.view;

import com.android.support.mvp.IView;

/**
 * Premium account offer. Opened through IViewRouter by its class; it takes no arguments.
 */
public interface IPremiumView extends IView {
}
