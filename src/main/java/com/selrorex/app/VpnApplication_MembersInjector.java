/*
 * Dagger-style members injector for VpnApplication. It keeps one Provider per parameter of
 * onVanishCreate, and injectMembers pulls a value from each and calls that method on the instance.
 * create is the factory that builds it. injectOnVanishCreate makes the same call with providers
 * given per call and no null check. Values are fetched in parameter order, so the eleven providers
 * must stay aligned with onVanishCreate's signature.
 */
package com.selrorex.app;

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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Immutable after construction. Each injection asks every provider again, so whether values are
 * shared between calls depends on the providers.
 */
public final class VpnApplication_MembersInjector
        implements MembersInjector<VpnApplication> {
    /**
     * Each field is read only at injection time, never in the constructor.
     */
    private final Provider<IBrowserPopupUseCase> browserPopupUseCaseProvider;

    private final Provider<IAdsUseCase> adsUseCaseProvider;

    private final Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider;

    private final Provider<IEventsUseCase> eventsUseCaseProvider;

    private final Provider<IApplicationUseCase> applicationUseCaseProvider;

    /**
     * The generic type must match IConfigUseCase<IConfig> exactly as declared in onVanishCreate.
     */
    private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;

    private final Provider<IUserNoBillingUseCase> userUseCaseProvider;

    private final Provider<ISettingsUseCase> settingsUseCaseProvider;

    private final Provider<IVpnClientUseCase> clientUseCaseProvider;

    private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;

    private final Provider<IUserTypePresenter> userTypePresenterProvider;

    public VpnApplication_MembersInjector(
            Provider<IBrowserPopupUseCase> browserPopupUseCaseProvider,
            Provider<IAdsUseCase> adsUseCaseProvider,
            Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
            Provider<IEventsUseCase> eventsUseCaseProvider,
            Provider<IApplicationUseCase> applicationUseCaseProvider,
            Provider<IConfigUseCase<IConfig>> configUseCaseProvider,
            Provider<IUserNoBillingUseCase> userUseCaseProvider,
            Provider<ISettingsUseCase> settingsUseCaseProvider,
            Provider<IVpnClientUseCase> clientUseCaseProvider,
            Provider<IVpnStatePresenter> vpnStatePresenterProvider,
            Provider<IUserTypePresenter> userTypePresenterProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null provider is stored
        // and fails with a NullPointerException at its get() during injection.
        assert browserPopupUseCaseProvider != null;
        this.browserPopupUseCaseProvider = browserPopupUseCaseProvider;
        assert adsUseCaseProvider != null;
        this.adsUseCaseProvider = adsUseCaseProvider;
        assert analyticsUseCaseProvider != null;
        this.analyticsUseCaseProvider = analyticsUseCaseProvider;
        assert eventsUseCaseProvider != null;
        this.eventsUseCaseProvider = eventsUseCaseProvider;
        assert applicationUseCaseProvider != null;
        this.applicationUseCaseProvider = applicationUseCaseProvider;
        assert configUseCaseProvider != null;
        this.configUseCaseProvider = configUseCaseProvider;
        assert userUseCaseProvider != null;
        this.userUseCaseProvider = userUseCaseProvider;
        assert settingsUseCaseProvider != null;
        this.settingsUseCaseProvider = settingsUseCaseProvider;
        assert clientUseCaseProvider != null;
        this.clientUseCaseProvider = clientUseCaseProvider;
        assert vpnStatePresenterProvider != null;
        this.vpnStatePresenterProvider = vpnStatePresenterProvider;
        assert userTypePresenterProvider != null;
        this.userTypePresenterProvider = userTypePresenterProvider;
    }

    /**
     * Only wraps the constructor, returning the MembersInjector interface type.
     */
    public static MembersInjector<VpnApplication> create(
            Provider<IBrowserPopupUseCase> browserPopupUseCaseProvider,
            Provider<IAdsUseCase> adsUseCaseProvider,
            Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
            Provider<IEventsUseCase> eventsUseCaseProvider,
            Provider<IApplicationUseCase> applicationUseCaseProvider,
            Provider<IConfigUseCase<IConfig>> configUseCaseProvider,
            Provider<IUserNoBillingUseCase> userUseCaseProvider,
            Provider<ISettingsUseCase> settingsUseCaseProvider,
            Provider<IVpnClientUseCase> clientUseCaseProvider,
            Provider<IVpnStatePresenter> vpnStatePresenterProvider,
            Provider<IUserTypePresenter> userTypePresenterProvider) {
        return new VpnApplication_MembersInjector(
                browserPopupUseCaseProvider,
                adsUseCaseProvider,
                analyticsUseCaseProvider,
                eventsUseCaseProvider,
                applicationUseCaseProvider,
                configUseCaseProvider,
                userUseCaseProvider,
                settingsUseCaseProvider,
                clientUseCaseProvider,
                vpnStatePresenterProvider,
                userTypePresenterProvider);
    }

    @Override
    public void injectMembers(VpnApplication instance) {
        // Checked up front so a null instance fails with a clear message before any provider is
        // consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Java evaluates the arguments left to right, so providers are asked in field order. If
        // any get() throws, onVanishCreate is not called.
        instance.onVanishCreate(
                browserPopupUseCaseProvider.get(),
                adsUseCaseProvider.get(),
                analyticsUseCaseProvider.get(),
                eventsUseCaseProvider.get(),
                applicationUseCaseProvider.get(),
                configUseCaseProvider.get(),
                userUseCaseProvider.get(),
                settingsUseCaseProvider.get(),
                clientUseCaseProvider.get(),
                vpnStatePresenterProvider.get(),
                userTypePresenterProvider.get());
    }

    /**
     * Unlike injectMembers there is no null check. With a null instance every provider is still
     * asked first, and then the call throws a NullPointerException without the message.
     */
    public static void injectOnVanishCreate(
            VpnApplication instance,
            Provider<IBrowserPopupUseCase> browserPopupUseCaseProvider,
            Provider<IAdsUseCase> adsUseCaseProvider,
            Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
            Provider<IEventsUseCase> eventsUseCaseProvider,
            Provider<IApplicationUseCase> applicationUseCaseProvider,
            Provider<IConfigUseCase<IConfig>> configUseCaseProvider,
            Provider<IUserNoBillingUseCase> userUseCaseProvider,
            Provider<ISettingsUseCase> settingsUseCaseProvider,
            Provider<IVpnClientUseCase> clientUseCaseProvider,
            Provider<IVpnStatePresenter> vpnStatePresenterProvider,
            Provider<IUserTypePresenter> userTypePresenterProvider) {
        instance.onVanishCreate(
                browserPopupUseCaseProvider.get(),
                adsUseCaseProvider.get(),
                analyticsUseCaseProvider.get(),
                eventsUseCaseProvider.get(),
                applicationUseCaseProvider.get(),
                configUseCaseProvider.get(),
                userUseCaseProvider.get(),
                settingsUseCaseProvider.get(),
                clientUseCaseProvider.get(),
                vpnStatePresenterProvider.get(),
                userTypePresenterProvider.get());
    }
}
