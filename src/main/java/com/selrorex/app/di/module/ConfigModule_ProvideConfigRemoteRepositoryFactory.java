/*
 * Dagger factory for the IConfigRemoteRepository<Config> binding: each get() takes an ICrypt from
 * the crypt provider, passes it to the module's provideConfigRemoteRepository and returns the
 * result, throwing with the message below if that is null. The binding is typed on Config, and
 * ConfigModule_ProvideConfigUseCaseFactory asks for a provider of exactly this type as its remote
 * repository.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideConfigRemoteRepositoryFactory
    implements Factory<IConfigRemoteRepository<Config>> {
  private final ConfigModule module;

  private final Provider<ICrypt> cryptProvider;

  public ConfigModule_ProvideConfigRemoteRepositoryFactory(
      ConfigModule module,
      Provider<ICrypt> cryptProvider) {
    assert module != null;
    this.module = module;
    assert cryptProvider != null;
    this.cryptProvider = cryptProvider;
  }

  @Override
  public IConfigRemoteRepository<Config> get() {
    return Preconditions.checkNotNull(
        module.provideConfigRemoteRepository(cryptProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IConfigRemoteRepository<Config>> create(
      ConfigModule module,
      Provider<ICrypt> cryptProvider) {
    return new ConfigModule_ProvideConfigRemoteRepositoryFactory(module, cryptProvider);
  }
}
