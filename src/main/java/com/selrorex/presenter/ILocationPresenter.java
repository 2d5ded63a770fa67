/*
 * Declares the lifecycle calls create, attachView, detachView and destroy for the location picker
 * presenter, plus two user actions: picking a location and asking for more.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.model.application.ILocation;
import com.selrorex.view.ILocationView;

/**
 * Location picker presenter.
 */
public interface ILocationPresenter {

    void create();

    void attachView(@NonNull ILocationView view);

    void detachView(@NonNull ILocationView view);

    void destroy();

    void selectLocation(@NonNull ILocation location);

    void addMoreLocations();
}
