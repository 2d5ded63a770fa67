/*
 * Implements Dagger's Factory for the location presenter. create stores the module and three
 * dependency providers. Each get call resolves the providers in argument order (events,
 * application, config) and passes the results to the module's provider method. It returns the
 * presenter and rejects a null result.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ILocationPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationViewModule_ProvideLocationPresenterFactory
    implements Factory<ILocationPresenter> {
  private final LocationViewModule module;

  private final Provider<IEventsUseCase> eventsUseCaseProvider;

  private final Provider<IApplicationUseCase> applicationUseCaseProvider;

  private final Provider<IConfigUseCase<IConfig>> configUseCaseProvider;

  public LocationViewModule_ProvideLocationPresenterFactory(
      LocationViewModule module,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase<IConfig>> configUseCaseProvider) {
    // Assertions run only when they are enabled, so in a normal run these checks are skipped and a
    // null provider surfaces only when get dereferences it.
    assert module != null;
    this.module = module;
    assert eventsUseCaseProvider != null;
    this.eventsUseCaseProvider = eventsUseCaseProvider;
    assert applicationUseCaseProvider != null;
    this.applicationUseCaseProvider = applicationUseCaseProvider;
    assert configUseCaseProvider != null;
    this.configUseCaseProvider = configUseCaseProvider;
  }

  @Override
  public ILocationPresenter get() {
    // No caching happens here. Two get calls give two presenters, each built from whatever the
    // three providers return at that moment.
    return Preconditions.checkNotNull(
        module.provideLocationPresenter(
            eventsUseCaseProvider.get(),
            applicationUseCaseProvider.get(),
            configUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILocationPresenter> create(
      LocationViewModule module,
      Provider<IEventsUseCase> eventsUseCaseProvider,
      Provider<IApplicationUseCase> applicationUseCaseProvider,
      Provider<IConfigUseCase<IConfig>> configUseCaseProvider) {
    return new LocationViewModule_ProvideLocationPresenterFactory(
        module, eventsUseCaseProvider, applicationUseCaseProvider, configUseCaseProvider);
  }
}
