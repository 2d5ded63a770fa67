/*
 * Supplies IUserNoBillingRemoteRepository: each get() takes an ICrypt from its provider and passes
 * it to UserModule.provideUserRemoteRepository. It throws NullPointerException with the given
 * message if that returns null. The factory keeps no instance, so each call goes back to the
 * module.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.user.IUserNoBillingRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserRemoteRepositoryFactory
    implements Factory<IUserNoBillingRemoteRepository> {
  private final UserModule module;

  private final Provider<ICrypt> cryptProvider;

  public UserModule_ProvideUserRemoteRepositoryFactory(
      UserModule module,
      Provider<ICrypt> cryptProvider) {
    // Checked only when assertions are enabled; otherwise a null surfaces at get().
    assert module != null;
    this.module = module;
    assert cryptProvider != null;
    this.cryptProvider = cryptProvider;
  }

  @Override
  public IUserNoBillingRemoteRepository get() {
    return Preconditions.checkNotNull(
        module.provideUserRemoteRepository(cryptProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserNoBillingRemoteRepository> create(
      UserModule module,
      Provider<ICrypt> cryptProvider) {
    return new UserModule_ProvideUserRemoteRepositoryFactory(module, cryptProvider);
  }
}
