/*
 * Declares the lifecycle of the settings screen host: create, attaching and detaching an
 * ISettingsView, and destroy.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.view.ISettingsView;

/**
 * Settings screen host presenter.
 */
public interface ISettingsPresenter {

    void create();

    void attachView(@NonNull ISettingsView view);

    void detachView(@NonNull ISettingsView view);

    void destroy();
}
