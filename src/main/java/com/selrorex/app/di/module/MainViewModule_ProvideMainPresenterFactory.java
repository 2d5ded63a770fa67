/*
 * Supplies an IMainPresenter on demand by taking one instance from each of four providers and
 * handing them to MainViewModule.provideMainPresenter. The module and the providers are fixed at
 * construction. get() keeps nothing between calls, so each call queries every provider again and
 * calls the module method again. create only wraps the constructor.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.IMainPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainViewModule_ProvideMainPresenterFactory implements Factory<IMainPresenter> {
  /**
   * Module whose provideMainPresenter builds the result; held for the factory's whole lifetime.
   */
  private final MainViewModule module;

  private final Provider<IVpnStatePresenter> vpnPresenterProvider;

  private final Provider<IUserTypePresenter> vpnTypePresenterProvider;

  private final Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  public MainViewModule_ProvideMainPresenterFactory(
      MainViewModule module,
      Provider<IVpnStatePresenter> vpnPresenterProvider,
      Provider<IUserTypePresenter> vpnTypePresenterProvider,
      Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored silently and fails later with a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert vpnPresenterProvider != null;
    this.vpnPresenterProvider = vpnPresenterProvider;
    assert vpnTypePresenterProvider != null;
    this.vpnTypePresenterProvider = vpnTypePresenterProvider;
    assert analyticsUseCaseProvider != null;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    assert eventsUseCaseProvider != null;
    this.eventsUseCaseProvider = eventsUseCaseProvider;
  }

  @Override
  public IMainPresenter get() {
    // Java evaluates arguments left to right, so the providers are queried in the order vpn state,
    // user type, analytics, events. A null from the module method throws a NullPointerException
    // carrying the message below.
    return Preconditions.checkNotNull(
        module.provideMainPresenter(
            vpnPresenterProvider.get(),
            vpnTypePresenterProvider.get(),
            analyticsUseCaseProvider.get(),
            eventsUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same parameters as the constructor, with no checks of its own.
   */
  public static Factory<IMainPresenter> create(
      MainViewModule module,
      Provider<IVpnStatePresenter> vpnPresenterProvider,
      Provider<IUserTypePresenter> vpnTypePresenterProvider,
      Provider<IFirebaseAnalyticsUseCase> analyticsUseCaseProvider,
      Provider<IEventsUseCase> eventsUseCaseProvider) {
    return new MainViewModule_ProvideMainPresenterFactory(
        module,
        vpnPresenterProvider,
        vpnTypePresenterProvider,
        analyticsUseCaseProvider,
        eventsUseCaseProvider);
  }
}
