/*
 * Supplies ISettingsRepository: each get() takes a Context from its provider and passes it to
 * SettingsModule.provideSettingsRepository. A null result throws NullPointerException with the
 * given message. No instance is kept here, so each call builds anew through the module.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.settings.ISettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSettingsRepositoryFactory
    implements Factory<ISettingsRepository> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideSettingsRepositoryFactory(
      SettingsModule module,
      Provider<Context> contextProvider) {
    // Active only with assertions enabled; otherwise a null slips through until get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ISettingsRepository get() {
    return Preconditions.checkNotNull(
        module.provideSettingsRepository(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsRepository> create(
      SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideSettingsRepositoryFactory(module, contextProvider);
  }
}
