/*
 * Supplies the presenter for a location screen. It binds the IViewRouter given at construction to
 * the events, application and config use cases taken from the graph.
 */
package com.selrorex.app.di.module;

import android.support.annotation.NonNull;

import com.android.support.mvp.IViewRouter;
import com.selrorex.app.di.PerView;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ILocationPresenter;
import com.selrorex.presenter.LocationPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public final class LocationViewModule {

    private final IViewRouter viewRouter;

    public LocationViewModule(@NonNull IViewRouter viewRouter) {
        this.viewRouter = viewRouter;
    }

    /**
     * View-scoped: each view component gets one presenter, built with this module's router.
     */
    @Provides
    @PerView
    ILocationPresenter provideLocationPresenter(IEventsUseCase eventsUseCase, IApplicationUseCase applicationUseCase, IConfigUseCase<IConfig> configUseCase) {
        return new LocationPresenter<>(viewRouter, eventsUseCase, applicationUseCase, configUseCase);
    }

}
