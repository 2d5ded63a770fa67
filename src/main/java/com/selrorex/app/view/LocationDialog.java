/*
 * Cancelable dialog that lists VPN locations to pick from, driven by an injected location
 * presenter. The presenter is created in onCreate and attached once the dialog is shown and its
 * views are bound. It is detached on dismiss and destroyed with the fragment. Through callbacks it
 * shows loading, fills the list with the selected entry checked, and shows or hides an add-more
 * button. Tapping a row hands that location to the presenter and closes the dialog. View requests
 * go on to the host context when that context is a router.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.support.mvp.IView;
import com.android.support.mvp.IViewRouter;
import com.selrorex.app.R;
import com.selrorex.app.di.component.DaggerLocationViewComponent;
import com.selrorex.app.di.module.LocationViewModule;
import com.selrorex.model.application.ILocation;
import com.selrorex.presenter.ILocationPresenter;
import com.selrorex.view.ILocationView;

import javax.inject.Inject;

public final class LocationDialog extends BaseDialog implements DialogInterface.OnShowListener,
        AdapterView.OnItemClickListener, ILocationView, IViewRouter {

    private static final boolean CANCELABLE = true;

    private final LocationAdapter adapter = new LocationAdapter();

    @BindView(R.id.pb_location)
    protected ProgressBar progress;

    @BindView(R.id.lv_locations)
    protected ListView lvLocations;

    @BindView(R.id.btn_add_more_locations)
    protected Button btnAddMoreLocations;

    @Inject
    protected ILocationPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(CANCELABLE);
        DaggerLocationViewComponent.builder()
                .applicationComponent(getApplicationComponent())
                .locationViewModule(new LocationViewModule(this))
                .build().inject(this);
        presenter.create();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Location);
        builder.setCancelable(CANCELABLE);
        builder.setTitle(R.string.select_location);
        builder.setView(R.layout.view_location);
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Binding waits until the dialog is shown, when the views from setView can be found. The
        // presenter is attached only after binding, so its callbacks touch views that are not
        // null.
        ButterKnife.bind(this, getDialog());
        lvLocations.setAdapter(adapter);
        lvLocations.setOnItemClickListener(this);
        presenter.attachView(this);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with attachView in onShow; if the dialog is shown again, the presenter is attached
        // again.
        presenter.detachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position indexes the adapter's current array, so the presenter gets the same object the
        // row displays.
        presenter.selectLocation(adapter.getItem(position));
        dismiss();
    }

    @Override
    public void showLoading() {
        // Loading hides both the list and the add-more button; showLocationList brings back the
        // list but leaves the button to showAddMoreLocations.
        progress.setVisibility(View.VISIBLE);
        lvLocations.setVisibility(View.GONE);
        btnAddMoreLocations.setVisibility(View.GONE);
    }

    @Override
    public void showLocationList(@NonNull final ILocation[] data, @Nullable final ILocation selected) {
        progress.setVisibility(View.GONE);
        lvLocations.setVisibility(View.VISIBLE);
        adapter.updateData(data, selected);
    }

    @Override
    public void showAddMoreLocations(final boolean show) {
        btnAddMoreLocations.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openView(@NonNull Class<? extends IView> view, @Nullable Bundle data) {
        // Requests go through the host context, so nothing opens when the host is not an
        // IViewRouter.
        if (getContext() instanceof IViewRouter) {
            ((IViewRouter) getContext()).openView(view, data);
        }
    }

    @OnClick(R.id.btn_add_more_locations)
    public void onAdMoreLocations() {
        presenter.addMoreLocations();
    }

    /**
     * Single-choice adapter over the array it was last given; before updateData runs, or after it
     * gets null, it reports zero rows.
     */
    protected static final class LocationAdapter extends BaseAdapter {
        private ILocation[] data;
        private ILocation selected;

        @Override
        public int getCount() {
            return data != null ? data.length : 0;
        }

        @Override
        public ILocation getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled: a reused view keeps its layout, and only the text and check state
            // are reset. The cast below needs the layout root to be a CheckedTextView.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.select_dialog_singlechoice_material, parent, false);
            }

            final ILocation data = getItem(position);
            CheckedTextView tv = (CheckedTextView) view;
            tv.setText(data.getName());
            // The check uses equals, so an entry equal to the selection is checked even if it is a
            // different object; with no selection, no row is checked.
            tv.setChecked(selected != null && selected.equals(data));

            return view;
        }

        public void updateData(@Nullable ILocation[] data, @Nullable ILocation selected) {
            this.data = data;
            this.selected = selected;
            // Makes the list view ask for the count and rows again.
            notifyDataSetChanged();
        }
    }
}
