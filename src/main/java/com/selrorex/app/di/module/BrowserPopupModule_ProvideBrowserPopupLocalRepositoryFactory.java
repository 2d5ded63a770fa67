/*
 * Dagger factory for the IBrowserPopupLocalRepository binding: get() asks the context provider for
 * a Context, passes it to the module's provideBrowserPopupLocalRepository, which builds a new
 * BrowserPopupLocalRepository, and rejects a null result with the message below. A provider is
 * held rather than a Context, so the context is looked up on each get(), not when the factory is
 * made.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.browser_popup.IBrowserPopupLocalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory
    implements Factory<IBrowserPopupLocalRepository> {
  private final BrowserPopupModule module;

  private final Provider<Context> contextProvider;

  public BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory(
      BrowserPopupModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IBrowserPopupLocalRepository get() {
    return Preconditions.checkNotNull(
        module.provideBrowserPopupLocalRepository(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBrowserPopupLocalRepository> create(
      BrowserPopupModule module,
      Provider<Context> contextProvider) {
    return new BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory(
        module, contextProvider);
  }
}
