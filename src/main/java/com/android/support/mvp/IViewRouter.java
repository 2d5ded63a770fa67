package com.android.support.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Opens the screen, dialog or action that stands for a view interface.
 */
public interface IViewRouter {

    /**
     * @param view the view interface to open, e.g. IRateView.class
     * @param data optional arguments for the opened view
     */
    void openView(@NonNull Class<? extends IView> view, @Nullable Bundle data);
}
