/*
 * Implements Dagger's Factory for the free main presenter. The module and eight dependency
 * providers are captured once, by the constructor or the static create shortcut. get then resolves
 * every provider in the order the module method declares its parameters and forwards the results.
 * The factory keeps no instance, so each get builds a new presenter.
 */
package com.selrorex.app.di.module;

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

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainFreeViewModule_ProvideMainFreePresenterFactory
    implements Factory<IMainFreePresenter> {
  /**
   * Module instance that holds the view router, which every presenter built here shares.
   */
  private final MainFreeViewModule module;

  /**
   * Each Provider field below is read on every get and never at construction, so a provider may
   * return a different instance on each call.
   */
  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;

  private final Provider<IAdsUseCase> adsUseCaseProvider;

  private final Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;

  private final Provider<IUserNoBillingUseCase> userUseCaseProvider;

  private final Provider<IVpnClientUseCase> clientUseCaseProvider;

  public MainFreeViewModule_ProvideMainFreePresenterFactory(
      MainFreeViewModule module,
      Provider<IVpnStatePresenter> vpnStatePresenterProvider,
      Provider<IAdsUseCase> adsUseCaseProvider,
      Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase<IConfig>> configUseCaseProvider,
      Provider<IUserNoBillingUseCase> userUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider) {
    // Each assertion guards the field assigned just after it. With assertions disabled a null
    // slips through and fails with a NullPointerException at the first get.
    assert module != null;
    this.module = module;
    assert vpnStatePresenterProvider != null;
    this.vpnStatePresenterProvider = vpnStatePresenterProvider;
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
    assert clientUseCaseProvider != null;
    this.clientUseCaseProvider = clientUseCaseProvider;
  }

  @Override
  public IMainFreePresenter get() {
    // Java evaluates arguments left to right, so vpnStatePresenterProvider is resolved first and
    // clientUseCaseProvider last, and if any of them throws, the module is never called.
    // checkNotNull then throws a NullPointerException with the given message if the module returns
    // null.
    return Preconditions.checkNotNull(
        module.provideMainFreePresenter(
            vpnStatePresenterProvider.get(),
            adsUseCaseProvider.get(),
            analyticsUseCaseProvider.get(),
            eventsUseCaseProvider.get(),
            applicationUseCaseProvider.get(),
            configUseCaseProvider.get(),
            userUseCaseProvider.get(),
            clientUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut equal to calling the constructor. It returns the Factory interface type, so
   * callers do not depend on this class.
   */
  public static Factory<IMainFreePresenter> create(
      MainFreeViewModule module,
      Provider<IVpnStatePresenter> vpnStatePresenterProvider,
      Provider<IAdsUseCase> adsUseCaseProvider,
      Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase<IConfig>> configUseCaseProvider,
      Provider<IUserNoBillingUseCase> userUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider) {
    return new MainFreeViewModule_ProvideMainFreePresenterFactory(
        module,
        vpnStatePresenterProvider,
        adsUseCaseProvider,
        analyticsUseCaseProvider,
        eventsUseCaseProvider,
        applicationUseCaseProvider,
        configUseCaseProvider,
        userUseCaseProvider,
        clientUseCaseProvider);
  }
}
