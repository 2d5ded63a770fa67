/*
 * Dagger factory for the IApplicationRepository binding; get() calls the module's method on every
 * call, so each call builds a new ApplicationRepository.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.application.IApplicationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationRepositoryFactory
    implements Factory<IApplicationRepository> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationRepositoryFactory(ApplicationModule module) {
    // assert runs only with assertions enabled; otherwise a null module shows up later as a
    // NullPointerException when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public IApplicationRepository get() {
    return Preconditions.checkNotNull(
        module.provideApplicationRepository(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IApplicationRepository> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationRepositoryFactory(module);
  }
}
