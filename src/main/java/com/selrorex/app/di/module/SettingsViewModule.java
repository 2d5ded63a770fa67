/*
 * Declares how the settings screen's presenter is built. Dagger supplies the two presenters and
 * two use cases, and the method passes them unchanged to a new SettingsPresenter.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerView;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.presenter.SettingsPresenter;

import dagger.Provides;

@dagger.Module
public final class SettingsViewModule {
    @PerView
    @Provides
    ISettingsPresenter provideSettingsPresenter(
            IVpnStatePresenter vpnStatePresenter,
            IUserTypePresenter vpnTypePresenter,
            IFirebaseAnalyticsUseCase analyticsUseCase,
            IEventsUseCase eventsUseCase
    ) {
        return new SettingsPresenter(vpnStatePresenter, vpnTypePresenter, analyticsUseCase, eventsUseCase);
    }

}
