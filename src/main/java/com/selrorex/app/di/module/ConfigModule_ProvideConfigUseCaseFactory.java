/*
 * Dagger factory for the IConfigUseCase<IConfig> binding: each get() pulls a local and a remote
 * repository, both typed on Config, from the providers and passes them to the module's
 * provideConfigUseCase, whose result must not be null. The result is typed on the IConfig
 * interface while the repositories are typed on Config, so users of the use case see the config
 * only as IConfig.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigLocalRepository;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.config.IConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigModule_ProvideConfigUseCaseFactory
    implements Factory<IConfigUseCase<IConfig>> {
  private final ConfigModule module;

  private final Provider<IConfigLocalRepository<Config>> localRepositoryProvider;

  private final Provider<IConfigRemoteRepository<Config>> remoteRepositoryProvider;

  public ConfigModule_ProvideConfigUseCaseFactory(
      ConfigModule module,
      Provider<IConfigLocalRepository<Config>> localRepositoryProvider,
      Provider<IConfigRemoteRepository<Config>> remoteRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert localRepositoryProvider != null;
    this.localRepositoryProvider = localRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public IConfigUseCase<IConfig> get() {
    // The local repository is fetched before the remote one, as Java evaluates arguments left to
    // right.
    return Preconditions.checkNotNull(
        module.provideConfigUseCase(localRepositoryProvider.get(), remoteRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IConfigUseCase<IConfig>> create(
      ConfigModule module,
      Provider<IConfigLocalRepository<Config>> localRepositoryProvider,
      Provider<IConfigRemoteRepository<Config>> remoteRepositoryProvider) {
    return new ConfigModule_ProvideConfigUseCaseFactory(
        module, localRepositoryProvider, remoteRepositoryProvider);
  }
}
