/*
 * Supplies IVpnStatePresenter: each get() resolves the VPN client use case from its provider and
 * passes it to ViewModule.provideVpnStatePresenter. A null result throws NullPointerException with
 * the given message. Because the client use case is fetched on every call, the presenter is built
 * around whatever that provider returns at the time.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModule_ProvideVpnStatePresenterFactory
    implements Factory<IVpnStatePresenter> {
  private final ViewModule module;

  private final Provider<IVpnClientUseCase> clientUseCaseProvider;

  public ViewModule_ProvideVpnStatePresenterFactory(
      ViewModule module,
      Provider<IVpnClientUseCase> clientUseCaseProvider) {
    assert module != null;
    this.module = module;
    assert clientUseCaseProvider != null;
    this.clientUseCaseProvider = clientUseCaseProvider;
  }

  @Override
  public IVpnStatePresenter get() {
    return Preconditions.checkNotNull(
        module.provideVpnStatePresenter(clientUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IVpnStatePresenter> create(
      ViewModule module,
      Provider<IVpnClientUseCase> clientUseCaseProvider) {
    return new ViewModule_ProvideVpnStatePresenterFactory(module, clientUseCaseProvider);
  }
}
