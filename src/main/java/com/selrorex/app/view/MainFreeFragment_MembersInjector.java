/*
 * Fills MainFreeFragment's presenter field. injectMembers throws NullPointerException for a null
 * fragment, then stores the provider's result. The provider is asked on every call, so a second
 * injection replaces the field with its next result.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainFreePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger MembersInjector for MainFreeFragment. Injection sets the presenter field from the provider.
 */
@SuppressWarnings("all")
public final class MainFreeFragment_MembersInjector implements MembersInjector<MainFreeFragment> {
  private final Provider<IMainFreePresenter> presenterProvider;

  public MainFreeFragment_MembersInjector(Provider<IMainFreePresenter> presenterProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails within
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainFreeFragment> create(Provider<IMainFreePresenter> presenterProvider) {
    return new MainFreeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainFreeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned directly, so the field needs package or wider visibility.
    instance.presenter = presenterProvider.get();
  }
}
