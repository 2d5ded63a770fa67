/*
 * Bridges AnalyticsModule's provider method to Dagger's Factory interface. The static create
 * method pairs a module with a Context provider, and get resolves the Context and forwards it to
 * the module.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsUseCaseFactory
    implements Factory<IFirebaseAnalyticsUseCase> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideAnalyticsUseCaseFactory(
      AnalyticsModule module, Provider<Context> contextProvider) {
    // These null checks are Java assertions, so they run only when assertions are enabled;
    // otherwise a null module or provider fails later, on the first get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IFirebaseAnalyticsUseCase get() {
    return Preconditions.checkNotNull(
        module.provideAnalyticsUseCase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFirebaseAnalyticsUseCase> create(
      AnalyticsModule module, Provider<Context> contextProvider) {
    return new AnalyticsModule_ProvideAnalyticsUseCaseFactory(module, contextProvider);
  }
}
