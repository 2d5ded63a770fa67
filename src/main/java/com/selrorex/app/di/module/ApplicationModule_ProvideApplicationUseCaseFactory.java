/*
 * Dagger factory for the IApplicationUseCase binding: each get() first asks the repository
 * provider for a repository, then passes it to the module's provideApplicationUseCase and returns
 * the result, which must not be null. Whether use cases share one repository depends on the
 * provider passed in.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.application.IApplicationRepository;
import com.selrorex.model.application.IApplicationUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideApplicationUseCaseFactory
    implements Factory<IApplicationUseCase> {
  private final ApplicationModule module;

  private final Provider<IApplicationRepository> repositoryProvider;

  public ApplicationModule_ProvideApplicationUseCaseFactory(
      ApplicationModule module,
      Provider<IApplicationRepository> repositoryProvider) {
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IApplicationUseCase get() {
    // The repository is fetched before the module method runs, so a failure there leaves no use
    // case built.
    return Preconditions.checkNotNull(
        module.provideApplicationUseCase(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IApplicationUseCase> create(
      ApplicationModule module,
      Provider<IApplicationRepository> repositoryProvider) {
    return new ApplicationModule_ProvideApplicationUseCaseFactory(module, repositoryProvider);
  }
}
