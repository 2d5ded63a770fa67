/*
 * Binds LocationDialog's progress bar, list and add-more button from a view source, wires the
 * button's click to onAdMoreLocations, and clears all of them again on unbind. Each lookup throws
 * when a required view is missing or has the wrong type.
 */
package com.selrorex.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selrorex.app.R;

public final class LocationDialog_ViewBinding implements Unbinder {
  private LocationDialog target;

  private View btnAddMoreLocationsView;

  public LocationDialog_ViewBinding(final LocationDialog target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.progress = finder.findRequiredViewAsType(source, R.id.pb_location, "field 'progress'", ProgressBar.class);
    target.lvLocations = finder.findRequiredViewAsType(source, R.id.lv_locations, "field 'lvLocations'", ListView.class);
    view = finder.findRequiredView(source, R.id.btn_add_more_locations, "field 'btnAddMoreLocations' and method 'onAdMoreLocations'");
    target.btnAddMoreLocations = finder.castView(view, R.id.btn_add_more_locations, "field 'btnAddMoreLocations'", Button.class);
    // The button view is kept so that unbind can remove its listener.
    btnAddMoreLocationsView = view;
    // The debouncing listener skips repeat clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdMoreLocations();
      }
    });
  }

  @Override
  public void unbind() {
    final LocationDialog target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progress = null;
    target.lvLocations = null;
    target.btnAddMoreLocations = null;

    btnAddMoreLocationsView.setOnClickListener(null);
    btnAddMoreLocationsView = null;

    this.target = null;
  }
}
