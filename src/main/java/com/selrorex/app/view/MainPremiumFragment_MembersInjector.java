/*
 * Fills MainPremiumFragment's presenter field with the provider's result after rejecting a null
 * fragment. MainPremiumFragment.onAttach drives this through its component, so the field is set
 * before MainTypeFragment.onCreate calls presenter.create(). Each call takes a fresh value from
 * the provider.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.IMainPremiumPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger MembersInjector for MainPremiumFragment. Injection sets the presenter field from the provider.
 */
@SuppressWarnings("all")
public final class MainPremiumFragment_MembersInjector implements MembersInjector<MainPremiumFragment> {
  private final Provider<IMainPremiumPresenter> presenterProvider;

  public MainPremiumFragment_MembersInjector(Provider<IMainPremiumPresenter> presenterProvider) {
    // Enforced only when assertions are enabled; otherwise a null provider fails inside
    // injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainPremiumFragment> create(Provider<IMainPremiumPresenter> presenterProvider) {
    return new MainPremiumFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainPremiumFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment: the presenter field must not be private.
    instance.presenter = presenterProvider.get();
  }
}
