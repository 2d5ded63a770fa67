package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the shared main-screen binding. ButterKnife walks up to this binder for subclasses
 * without one of their own, such as MainPremiumFragment.
 */
@SuppressWarnings("all")
public class MainTypeFragment_ViewBinder<T extends MainTypeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MainTypeFragment_ViewBinding<T>(target, finder, source);
  }
}
