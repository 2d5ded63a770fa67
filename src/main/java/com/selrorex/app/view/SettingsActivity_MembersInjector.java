/*
 * Fills SettingsActivity's presenter field. injectMembers throws on a null activity, then stores
 * the provider's result. SettingsActivity.onCreate runs this through its component just before
 * presenter.create(), so every later lifecycle call finds the presenter set.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ISettingsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger MembersInjector for SettingsActivity. Injection sets the presenter field from the provider.
 */
@SuppressWarnings("all")
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<ISettingsPresenter> presenterProvider;

  public SettingsActivity_MembersInjector(Provider<ISettingsPresenter> presenterProvider) {
    // Only enforced with assertions enabled; otherwise a null provider fails when injectMembers
    // runs.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<ISettingsPresenter> presenterProvider) {
    return new SettingsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Written directly, which is why the field is protected rather than private.
    instance.presenter = presenterProvider.get();
  }
}
