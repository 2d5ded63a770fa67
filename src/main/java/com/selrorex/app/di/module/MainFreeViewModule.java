/*
 * Supplies the main screen presenter for the free variant. It passes the module's IViewRouter and
 * eight graph dependencies to MainFreePresenter: the VPN state presenter and the ads, analytics,
 * events, application, config, user and VPN client use cases.
 */
package com.selrorex.app.di.module;

import android.support.annotation.NonNull;

import com.android.support.mvp.IViewRouter;
import com.selrorex.app.di.PerView;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.presenter.IMainFreePresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.presenter.MainFreePresenter;

import dagger.Module;
import dagger.Provides;

@Module
public final class MainFreeViewModule {

    private final IViewRouter viewRouter;

    public MainFreeViewModule(@NonNull IViewRouter viewRouter) {
        this.viewRouter = viewRouter;
    }

    /**
     * Scoped per view, so within one view component every request returns the same presenter. The
     * constructor takes the router first, then these parameters in the same order.
     */
    @Provides
    @PerView
    IMainFreePresenter provideMainFreePresenter(IVpnStatePresenter vpnStatePresenter, IAdsUseCase adsUseCase, IFirebaseAnalyticsUseCase analyticsUseCase, IEventsUseCase eventsUseCase, IApplicationUseCase applicationUseCase, IConfigUseCase<IConfig> configUseCase, IUserNoBillingUseCase userUseCase, IVpnClientUseCase clientUseCase) {
        return new MainFreePresenter<>(viewRouter, vpnStatePresenter, adsUseCase, analyticsUseCase, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
    }
}
