package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife through the class name; creates the MainFreeFragment binding.
 */
@SuppressWarnings("all")
public final class MainFreeFragment_ViewBinder implements ViewBinder<MainFreeFragment> {
  @Override
  public Unbinder bind(Finder finder, MainFreeFragment target, Object source) {
    return new MainFreeFragment_ViewBinding(target, finder, source);
  }
}
