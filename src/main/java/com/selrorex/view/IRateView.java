package com.selrorex.view;

import com.android.support.mvp.IView;

/**
 * Rate-the-app view. Opened through IViewRouter by its class; it takes no arguments.
 */
public interface IRateView extends IView {
}
