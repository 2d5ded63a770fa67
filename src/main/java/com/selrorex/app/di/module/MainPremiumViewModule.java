/*
 * Supplies the main screen presenter for the premium variant. It follows the free variant's wiring
 * but has no ads use case. The module's IViewRouter and seven graph dependencies go to
 * MainPremiumPresenter: the VPN state presenter and the analytics, events, application, config,
 * user and VPN client use cases.
 */
package com.selrorex.app.di.module;

import android.support.annotation.NonNull;

import com.android.support.mvp.IViewRouter;
import com.selrorex.app.di.PerView;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.presenter.MainPremiumPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public final class MainPremiumViewModule {

    private final IViewRouter viewRouter;

    public MainPremiumViewModule(@NonNull IViewRouter viewRouter) {
        this.viewRouter = viewRouter;
    }

    /**
     * View-scoped, so each view component gets one presenter. The router always comes from this
     * module instance, not from the graph.
     */
    @Provides
    @PerView
    IMainPremiumPresenter provideMainPremiumPresenter(IVpnStatePresenter vpnStatePresenter, IFirebaseAnalyticsUseCase analyticsUseCase, IEventsUseCase eventsUseCase, IApplicationUseCase applicationUseCase, IConfigUseCase<IConfig> configUseCase, IUserNoBillingUseCase userUseCase, IVpnClientUseCase clientUseCase) {
        return new MainPremiumPresenter<>(viewRouter, vpnStatePresenter, analyticsUseCase, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
    }
}
