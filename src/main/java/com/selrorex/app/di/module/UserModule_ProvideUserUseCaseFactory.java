/*
 * Yields the IUserNoBillingUseCase by asking two providers for the local and remote repositories
 * and passing both to UserModule.provideUserUseCase. The module and providers are stored once.
 * Each get() repeats the whole lookup, because the factory keeps no result.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.user.IUserLocalRepository;
import com.selrorex.model.user.IUserNoBillingRemoteRepository;
import com.selrorex.model.user.IUserNoBillingUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserUseCaseFactory implements Factory<IUserNoBillingUseCase> {
  /**
   * Source of the stored user that the module adds to the use case alongside the two repositories.
   */
  private final UserModule module;

  private final Provider<IUserLocalRepository> localRepositoryProvider;

  private final Provider<IUserNoBillingRemoteRepository> remoteRepositoryProvider;

  public UserModule_ProvideUserUseCaseFactory(
      UserModule module,
      Provider<IUserLocalRepository> localRepositoryProvider,
      Provider<IUserNoBillingRemoteRepository> remoteRepositoryProvider) {
    // Effective only with assertions enabled. Without them, a null is kept and breaks the first
    // get().
    assert module != null;
    this.module = module;
    assert localRepositoryProvider != null;
    this.localRepositoryProvider = localRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public IUserNoBillingUseCase get() {
    // The local repository is fetched before the remote one. A null return from the module throws
    // a NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideUserUseCase(localRepositoryProvider.get(), remoteRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<IUserNoBillingUseCase> create(
      UserModule module,
      Provider<IUserLocalRepository> localRepositoryProvider,
      Provider<IUserNoBillingRemoteRepository> remoteRepositoryProvider) {
    return new UserModule_ProvideUserUseCaseFactory(
        module, localRepositoryProvider, remoteRepositoryProvider);
  }
}
