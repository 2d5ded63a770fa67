/*
 * Supplies the top-level main presenter from graph dependencies alone: the VPN state presenter,
 * the user type presenter and the analytics and events use cases. Unlike the other view modules,
 * it takes no constructor arguments and holds no router.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerView;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.IMainPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.presenter.MainPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public final class MainViewModule {

    @Provides
    @PerView
    IMainPresenter provideMainPresenter(IVpnStatePresenter vpnPresenter, IUserTypePresenter vpnTypePresenter, IFirebaseAnalyticsUseCase analyticsUseCase, IEventsUseCase eventsUseCase) {
        return new MainPresenter(vpnPresenter, vpnTypePresenter, analyticsUseCase, eventsUseCase);
    }

}
