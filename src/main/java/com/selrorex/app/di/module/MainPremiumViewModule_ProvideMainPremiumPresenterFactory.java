/*
 * Implements Dagger's Factory for the premium main presenter. The constructor or the static create
 * method captures the module and seven dependency providers. Each get resolves them in the module
 * method's parameter order and hands the results to provideMainPremiumPresenter. It returns the
 * presenter, so a new one is built per call, and throws if the module returns null.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainPremiumViewModule_ProvideMainPremiumPresenterFactory
    implements Factory<IMainPremiumPresenter> {
  /**
   * Module instance that holds the view router, which every presenter built here shares.
   */
  private final MainPremiumViewModule module;

  /**
   * Each Provider field below is read on every get and never at construction, so a provider may
   * return a different instance on each call.
   */
  private final Provider<IVpnStatePresenter> vpnStatePresenterProvider;

  private final Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;

  private final Provider<IUserNoBillingUseCase> userUseCaseProvider;

  private final Provider<IVpnClientUseCase> clientUseCaseProvider;

  public MainPremiumViewModule_ProvideMainPremiumPresenterFactory(
      MainPremiumViewModule module,
      Provider<IVpnStatePresenter> vpnStatePresenterProvider,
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
  public IMainPremiumPresenter get() {
    // Arguments are evaluated left to right, so vpnStatePresenterProvider is resolved first and
    // clientUseCaseProvider last, and an exception from any provider stops the call before the
    // module runs. A null from the module triggers a NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideMainPremiumPresenter(
            vpnStatePresenterProvider.get(),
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
  public static Factory<IMainPremiumPresenter> create(
      MainPremiumViewModule module,
      Provider<IVpnStatePresenter> vpnStatePresenterProvider,
      Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase<IConfig>> configUseCaseProvider,
      Provider<IUserNoBillingUseCase> userUseCaseProvider,
      Provider<IVpnClientUseCase> clientUseCaseProvider) {
    return new MainPremiumViewModule_ProvideMainPremiumPresenterFactory(
        module,
        vpnStatePresenterProvider,
        analyticsUseCaseProvider,
        eventsUseCaseProvider,
        applicationUseCaseProvider,
        configUseCaseProvider,
        userUseCaseProvider,
        clientUseCaseProvider);
  }
}
