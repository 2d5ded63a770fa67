/*
 * Adapts AdsModule's provider method to Dagger's Factory interface. create wraps a module and a
 * Context provider, and each get call pulls a Context and asks the module for a use case.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.ads.IAdsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdsModule_ProvideAdsUseCaseFactory implements Factory<IAdsUseCase> {
  private final AdsModule module;

  private final Provider<Context> contextProvider;

  public AdsModule_ProvideAdsUseCaseFactory(
      AdsModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IAdsUseCase get() {
    // Throws a NullPointerException with this message if the module returns null. No caching
    // happens here, so every get builds a new AdsUseCase.
    return Preconditions.checkNotNull(
        module.provideAdsUseCase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAdsUseCase> create(
      AdsModule module, Provider<Context> contextProvider) {
    return new AdsModule_ProvideAdsUseCaseFactory(module, contextProvider);
  }
}
