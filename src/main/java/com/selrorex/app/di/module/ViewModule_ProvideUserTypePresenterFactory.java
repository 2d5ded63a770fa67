/*
 * Creates an IUserTypePresenter by pulling the no-billing user use case from its provider and
 * passing it to ViewModule.provideUserTypePresenter. The module and provider are captured in the
 * constructor. Every get() call fetches the use case and calls the module again.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.presenter.IUserTypePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModule_ProvideUserTypePresenterFactory implements Factory<IUserTypePresenter> {
  private final ViewModule module;

  private final Provider<IUserNoBillingUseCase> userUseCaseProvider;

  public ViewModule_ProvideUserTypePresenterFactory(
      ViewModule module, Provider<IUserNoBillingUseCase> userUseCaseProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert userUseCaseProvider != null;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  @Override
  public IUserTypePresenter get() {
    // A null presenter from the module raises a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(
        module.provideUserTypePresenter(userUseCaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserTypePresenter> create(
      ViewModule module, Provider<IUserNoBillingUseCase> userUseCaseProvider) {
    return new ViewModule_ProvideUserTypePresenterFactory(module, userUseCaseProvider);
  }
}
