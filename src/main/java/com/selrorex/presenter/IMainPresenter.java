/*
 * Declares the lifecycle of the main screen host: create, attaching and detaching an IMainView,
 * and destroy.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.view.IMainView;

/**
 * Main screen host presenter.
 */
public interface IMainPresenter {

    void create();

    void attachView(@NonNull IMainView view);

    void detachView(@NonNull IMainView view);

    void destroy();
}
