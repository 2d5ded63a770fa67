package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the toolbar binding. ButterKnife walks up to this binder for subclasses without one of
 * their own, such as MainActivity.
 */
@SuppressWarnings("all")
public class BaseMainActivity_ViewBinder<T extends BaseMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BaseMainActivity_ViewBinding<T>(target, finder, source);
  }
}
