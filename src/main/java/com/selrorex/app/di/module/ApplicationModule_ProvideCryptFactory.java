/*
 * Dagger factory for the ICrypt binding: get() returns the crypt the module was constructed with,
 * so every call yields the same object, and Preconditions.checkNotNull throws with the given
 * message if it is null.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCryptFactory implements Factory<ICrypt> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCryptFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ICrypt get() {
    return Preconditions.checkNotNull(
        module.provideCrypt(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICrypt> create(ApplicationModule module) {
    return new ApplicationModule_ProvideCryptFactory(module);
  }
}
