/*
 * Supplies the local config repository to the graph: each get() pulls an ICrypt and a Context from
 * their providers, hands both to ConfigModule.provideLocalConfigRepository, and rejects a null
 * result. The factory keeps no instance, so every get() returns whatever the module method builds
 * for that call.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideLocalConfigRepositoryFactory
    implements Factory<IConfigLocalRepository<Config>> {
  private final ConfigModule module;

  private final Provider<ICrypt> cryptProvider;

  private final Provider<Context> contextProvider;

  public ConfigModule_ProvideLocalConfigRepositoryFactory(
      ConfigModule module,
      Provider<ICrypt> cryptProvider,
      Provider<Context> contextProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored and
    // fails later, at get().
    assert module != null;
    this.module = module;
    assert cryptProvider != null;
    this.cryptProvider = cryptProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IConfigLocalRepository<Config> get() {
    return Preconditions.checkNotNull(
        module.provideLocalConfigRepository(cryptProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IConfigLocalRepository<Config>> create(
      ConfigModule module,
      Provider<ICrypt> cryptProvider,
      Provider<Context> contextProvider) {
    return new ConfigModule_ProvideLocalConfigRepositoryFactory(
        module, cryptProvider, contextProvider);
  }
}
