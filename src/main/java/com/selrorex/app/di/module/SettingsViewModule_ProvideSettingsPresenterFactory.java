/*
 * Produces an ISettingsPresenter by calling SettingsViewModule.provideSettingsPresenter with one
 * value from each of four providers. The providers and module are captured once in the constructor
 * and reused. get() is stateless, so repeated calls each build through the module again; any reuse
 * of one instance depends on how this factory is wrapped by its caller. create is a static
 * shortcut to the constructor.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsViewModule_ProvideSettingsPresenterFactory implements Factory<ISettingsPresenter> {
  /**
   * Target of every get() call. Its method returns a new SettingsPresenter each time.
   */
  private final SettingsViewModule module;

  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;

  private final Provider<IUserTypePresenter> vpnTypePresenterProvider;

  private final Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  public SettingsViewModule_ProvideSettingsPresenterFactory(
      SettingsViewModule module,
      Provider<IVpnStatePresenter> vpnStatePresenterProvider,
      Provider<IUserTypePresenter> vpnTypePresenterProvider,
      Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider) {
    // Assertions are skipped unless enabled at JVM start, so in a normal run nulls pass through
    // and surface as a NullPointerException when get() is first called.
    assert module != null;
    this.module = module;
    assert vpnStatePresenterProvider != null;
    this.vpnStatePresenterProvider = vpnStatePresenterProvider;
    assert vpnTypePresenterProvider != null;
    this.vpnTypePresenterProvider = vpnTypePresenterProvider;
    assert analyticsUseCaseProvider != null;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    assert eventsUseCaseProvider != null;
    this.eventsUseCaseProvider = eventsUseCaseProvider;
  }

  @Override
  public ISettingsPresenter get() {
    // Providers are asked left to right: vpn state, user type, analytics, then events.
    // checkNotNull rejects a null presenter with a NullPointerException using the message given.
    return Preconditions.checkNotNull(
        module.provideSettingsPresenter(
            vpnStatePresenterProvider.get(),
            vpnTypePresenterProvider.get(),
            analyticsUseCaseProvider.get(),
            eventsUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a factory exactly as the constructor would.
   */
  public static Factory<ISettingsPresenter> create(
      SettingsViewModule module,
      Provider<IVpnStatePresenter> vpnStatePresenterProvider,
      Provider<IUserTypePresenter> vpnTypePresenterProvider,
      Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider) {
    return new SettingsViewModule_ProvideSettingsPresenterFactory(
        module,
        vpnStatePresenterProvider,
        vpnTypePresenterProvider,
        analyticsUseCaseProvider,
        eventsUseCaseProvider);
  }
}
