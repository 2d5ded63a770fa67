/*
 * Dagger factory for the IBrowserPopupUseCase binding, the end of the browser popup chain. Its
 * constructor takes one provider per argument of provideBrowserPopupUseCase, and each get() pulls
 * a Context, a local repository and a remote repository from them and hands all three to the
 * module, which builds a new BrowserPopupUseCase. The providers are asked only in get(), not in
 * the constructor or create(), so making this factory builds neither repository.
 */
package com.selrorex.app.di.module;

import android.content.Context;

import com.selrorex.model.browser_popup.IBrowserPopupLocalRepository;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BrowserPopupModule_ProvideBrowserPopupUseCaseFactory
    implements Factory<IBrowserPopupUseCase> {
  private final BrowserPopupModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IBrowserPopupLocalRepository> localRepositoryProvider;

  private final Provider<IBrowserPopupRemoteRepository> remoteRepositoryProvider;

  public BrowserPopupModule_ProvideBrowserPopupUseCaseFactory(
      BrowserPopupModule module,
      Provider<Context> contextProvider,
      Provider<IBrowserPopupLocalRepository> localRepositoryProvider,
      Provider<IBrowserPopupRemoteRepository> remoteRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert localRepositoryProvider != null;
    this.localRepositoryProvider = localRepositoryProvider;
    assert remoteRepositoryProvider != null;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public IBrowserPopupUseCase get() {
    // Java evaluates the arguments left to right, so the context is fetched first, then the local
    // and then the remote repository; a failure in one leaves the later ones unbuilt.
    return Preconditions.checkNotNull(
        module.provideBrowserPopupUseCase(
            contextProvider.get(),
            localRepositoryProvider.get(),
            remoteRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBrowserPopupUseCase> create(
      BrowserPopupModule module,
      Provider<Context> contextProvider,
      Provider<IBrowserPopupLocalRepository> localRepositoryProvider,
      Provider<IBrowserPopupRemoteRepository> remoteRepositoryProvider) {
    return new BrowserPopupModule_ProvideBrowserPopupUseCaseFactory(
        module, contextProvider, localRepositoryProvider, remoteRepositoryProvider);
  }
}
