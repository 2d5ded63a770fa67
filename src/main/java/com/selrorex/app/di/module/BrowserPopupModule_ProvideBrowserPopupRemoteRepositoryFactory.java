/*
 * Dagger factory for the IBrowserPopupRemoteRepository binding: each get() takes an ICrypt from
 * the crypt provider and calls the module, which builds a new BrowserPopupRemoteRepository from
 * that crypt and the application name and device id the module holds. The module passed to the
 * constructor therefore fixes those two strings for every repository this factory makes.
 */
package com.selrorex.app.di.module;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory
    implements Factory<IBrowserPopupRemoteRepository> {
  private final BrowserPopupModule module;

  private final Provider<ICrypt> cryptProvider;

  public BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory(
      BrowserPopupModule module,
      Provider<ICrypt> cryptProvider) {
    assert module != null;
    this.module = module;
    assert cryptProvider != null;
    this.cryptProvider = cryptProvider;
  }

  @Override
  public IBrowserPopupRemoteRepository get() {
    return Preconditions.checkNotNull(
        module.provideBrowserPopupRemoteRepository(cryptProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBrowserPopupRemoteRepository> create(
      BrowserPopupModule module,
      Provider<ICrypt> cryptProvider) {
    return new BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory(module, cryptProvider);
  }
}
