/*
 * Declares the app-wide Dagger object graph. The Component annotation lists the ten modules whose
 * provider methods supply the bindings, and inject fills VpnApplication's injectable members. Each
 * getter exposes one binding so that a dependent component can reuse it;
 * DaggerLocationViewComponent calls getEventsUseCase, getApplicationUseCase and getConfigUseCase
 * on this interface. DaggerApplicationComponent is the implementation shown here.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.PerApp;
import com.selrorex.app.di.module.AdsModule;
import com.selrorex.app.di.module.AnalyticsModule;
import com.selrorex.app.di.module.ApplicationModule;
import com.selrorex.app.di.module.BrowserPopupModule;
import com.selrorex.app.di.module.ClientModule;
import com.selrorex.app.di.module.ConfigModule;
import com.selrorex.app.di.module.EventsModule;
import com.selrorex.app.di.module.SettingsModule;
import com.selrorex.app.di.module.UserModule;
import com.selrorex.app.di.module.ViewModule;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.Component;

@PerApp
@Component(modules = {
        BrowserPopupModule.class,
        AdsModule.class,
        AnalyticsModule.class,
        EventsModule.class,
        ApplicationModule.class,
        ConfigModule.class,
        UserModule.class,
        SettingsModule.class,
        ClientModule.class,
        ViewModule.class
})
public interface ApplicationComponent {
    // In DaggerApplicationComponent this hands the application to a members injector built from
    // exactly the eleven providers the getters below expose.
    void inject(VpnApplication vpnApplication);

    IBrowserPopupUseCase getBrowserPopupUseCase();

    IAdsUseCase getAdsUseCase();

    IFirebaseAnalyticsUseCase getAnalyticsUseCase();

    IEventsUseCase getEventsUseCase();

    IApplicationUseCase getApplicationUseCase();

    // Exposed as IConfigUseCase<IConfig>, although DaggerApplicationComponent builds it from
    // repositories typed on Config, so callers only see the interface type.
    IConfigUseCase<IConfig> getConfigUseCase();

    IUserNoBillingUseCase getUserUseCase();

    ISettingsUseCase getSettingsUseCase();

    IVpnClientUseCase getClientUseCase();

    // The two presenters are built from other bindings in this graph: the VPN state presenter from
    // the client use case, and the user type presenter from the user use case.
    IVpnStatePresenter getVpnStatePresenter();

    IUserTypePresenter getUserTypePresenter();
}
