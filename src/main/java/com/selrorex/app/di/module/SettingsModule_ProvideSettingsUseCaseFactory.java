/*
 * Supplies ISettingsUseCase: each get() first resolves the repository from its provider, then
 * passes it to SettingsModule.provideSettingsUseCase, which pairs it with the module's default
 * Settings. A null result throws NullPointerException. The repository provider is asked on every
 * call, so whether one repository is shared depends on that provider.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.settings.ISettingsRepository;
import com.selrorex.model.settings.ISettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSettingsUseCaseFactory
    implements Factory<ISettingsUseCase> {
  private final SettingsModule module;

  private final Provider<ISettingsRepository> repositoryProvider;

  public SettingsModule_ProvideSettingsUseCaseFactory(
      SettingsModule module,
      Provider<ISettingsRepository> repositoryProvider) {
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ISettingsUseCase get() {
    return Preconditions.checkNotNull(
        module.provideSettingsUseCase(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsUseCase> create(
      SettingsModule module,
      Provider<ISettingsRepository> repositoryProvider) {
    return new SettingsModule_ProvideSettingsUseCaseFactory(module, repositoryProvider);
  }
}
