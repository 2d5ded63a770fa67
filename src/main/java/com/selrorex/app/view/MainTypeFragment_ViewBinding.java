/*
 * Binds MainTypeFragment's shared fields and handlers to views found in source. Location and
 * what-is-my-IP clicks go to their fragment handlers, and the connect switch's checked changes go
 * to onConnectChanged. The bound views are kept so unbind can detach the listeners, and target is
 * protected so subclass bindings can reach it.
 */
package com.selrorex.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selrorex.app.R;
import com.selrorex.app.widget.ConnectButton;

public class MainTypeFragment_ViewBinding<T extends MainTypeFragment> implements Unbinder {
  protected T target;

  private View locationView;
  private View connectView;
  /**
   * Only a click handler is bound for this view and the fragment has no field for it, so this is
   * the only reference kept.
   */
  private View whatIsMyIpView;

  public MainTypeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onLocationClick'");
    target.btnLocation = finder.castView(view, R.id.btn_location, "field 'btnLocation'", Button.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onConnectChanged'");
    target.btnConnect = finder.castView(view, R.id.btn_connect, "field 'btnConnect'", ConnectButton.class);
    connectView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onConnectChanged(p1);
      }
    });
    target.tvError = finder.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.imageViewCountry = finder.findRequiredViewAsType(source, R.id.imageViewCountry, "field 'imageViewCountry'", ImageView.class);
    view = finder.findRequiredView(source, R.id.btn_what_is_my_ip, "method 'onWhatIsMyIpClick'");
    whatIsMyIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhatIsMyIpClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here instead of touching the fields
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLocation = null;
    target.btnConnect = null;
    target.tvError = null;
    target.imageViewCountry = null;

    locationView.setOnClickListener(null);
    locationView = null;
    ((CompoundButton) connectView).setOnCheckedChangeListener(null);
    connectView = null;
    whatIsMyIpView.setOnClickListener(null);
    whatIsMyIpView = null;

    this.target = null;
  }
}
