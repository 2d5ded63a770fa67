/*
 * Supplies IUserLocalRepository: each get() takes a Context from its provider and hands it to
 * UserModule.provideUserLocalRepository. A null result throws NullPointerException carrying the
 * given message. Nothing is cached here.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.user.IUserLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserLocalRepositoryFactory
    implements Factory<IUserLocalRepository> {
  private final UserModule module;

  private final Provider<Context> contextProvider;

  public UserModule_ProvideUserLocalRepositoryFactory(
      UserModule module,
      Provider<Context> contextProvider) {
    // These null checks hold only with assertions enabled; otherwise a null provider fails at
    // get() instead.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IUserLocalRepository get() {
    return Preconditions.checkNotNull(
        module.provideUserLocalRepository(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserLocalRepository> create(
      UserModule module,
      Provider<Context> contextProvider) {
    return new UserModule_ProvideUserLocalRepositoryFactory(module, contextProvider);
  }
}
