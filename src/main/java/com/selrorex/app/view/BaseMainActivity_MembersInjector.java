/*
 * Fills BaseMainActivity's presenter field. injectMembers rejects a null activity, then assigns
 * the provider's result for that call. Each call asks the provider again, so injecting twice
 * reassigns the field with the provider's next result.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger MembersInjector for BaseMainActivity. Injection sets the presenter field from the provider.
 */
@SuppressWarnings("all")
public final class BaseMainActivity_MembersInjector implements MembersInjector<BaseMainActivity> {
  private final Provider<IMainPresenter> presenterProvider;

  public BaseMainActivity_MembersInjector(Provider<IMainPresenter> presenterProvider) {
    // Active only when assertions are enabled; otherwise a null provider fails inside
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BaseMainActivity> create(Provider<IMainPresenter> presenterProvider) {
    return new BaseMainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly from this class, so it must stay visible within the package
    // and cannot be private.
    instance.presenter = presenterProvider.get();
  }
}
