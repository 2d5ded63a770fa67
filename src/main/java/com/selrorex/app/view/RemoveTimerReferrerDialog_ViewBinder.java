package com.selrorex.app.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Found by ButterKnife through the class name; creates the RemoveTimerReferrerDialog binding.
 */
@SuppressWarnings("all")
public final class RemoveTimerReferrerDialog_ViewBinder implements ViewBinder<RemoveTimerReferrerDialog> {
  @Override
  public Unbinder bind(Finder finder, RemoveTimerReferrerDialog target, Object source) {
    return new RemoveTimerReferrerDialog_ViewBinding(target, finder, source);
  }
}
