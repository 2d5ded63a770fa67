package com.selrorex.app.view;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selrorex.app.R;

/**
 * Binds BaseMainActivity's toolbar and its title view. Generic so that subclass bindings could
 * extend it.
 */
public class BaseMainActivity_ViewBinding<T extends BaseMainActivity> implements Unbinder {
  protected T target;

  public BaseMainActivity_ViewBinding(T target, Finder finder, Object source) {
    // Set first. unbind uses a null target to mean already unbound.
    this.target = target;

    // Required lookups throw, naming the field, if the layout lacks the id or the view has
    // another type.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.toolbarTitle = null;

    this.target = null;
  }
}
