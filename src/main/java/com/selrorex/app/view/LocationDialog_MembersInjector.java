/*
 * Fills LocationDialog's presenter field. injectMembers throws on a null dialog, then stores
 * whatever the presenter provider yields on that call. A repeated injection asks the provider
 * again and overwrites the field with its new result.
 */
package com.selrorex.app.view;

import com.selrorex.presenter.ILocationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger MembersInjector for LocationDialog. Injection sets the presenter field from the provider.
 */
@SuppressWarnings("all")
public final class LocationDialog_MembersInjector implements MembersInjector<LocationDialog> {
  private final Provider<ILocationPresenter> presenterProvider;

  public LocationDialog_MembersInjector(Provider<ILocationPresenter> presenterProvider) {
    // Only checked with assertions enabled; otherwise a null provider surfaces when injectMembers
    // calls get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LocationDialog> create(Provider<ILocationPresenter> presenterProvider) {
    return new LocationDialog_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LocationDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field write: the presenter field must not be private for this to compile.
    instance.presenter = presenterProvider.get();
  }
}
