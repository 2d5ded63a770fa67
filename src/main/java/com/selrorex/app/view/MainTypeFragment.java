/*
 * Base screen for the VPN main views. It binds the location button, connect switch, error text and
 * country image, and keeps them in step with VPN state callbacks. The presenter, injected by the
 * subclass, follows the fragment lifecycle: create in onCreate, attachView and detachView in
 * onStart and onStop, and destroy in onDestroy. User input goes out through the presenter or the
 * IViewRouter host, and state comes back through onVpnConnected, onVpnDisconnected, onVpnError and
 * onLocationChanged. resIconFlag holds the current location's flag icon so the state callbacks can
 * redraw the location button without having the location.
 */
package com.selrorex.app.view;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.NoConnectionError;
import com.android.lib_vpn.error.NoNetworkError;
import com.android.support.mvp.IViewRouter;
import com.selrorex.app.CountriesResourses;
import com.selrorex.app.R;
import com.selrorex.app.widget.ConnectButton;
import com.selrorex.model.application.ILocation;
import com.selrorex.presenter.IMainTypePresenter;
import com.selrorex.view.ILocationView;
import com.selrorex.view.IMainTypeView;
import com.selrorex.view.ISettingsView;

import javax.inject.Inject;

/**
 * Subclasses must inject presenter before onCreate runs, as MainFreeFragment does in onAttach.
 */
public abstract class MainTypeFragment<P extends IMainTypePresenter> extends BaseFragment implements IMainTypeView {

    @BindView(R.id.btn_location)
    protected Button btnLocation;
    @BindView(R.id.btn_connect)
    protected ConnectButton btnConnect;
    @BindView(R.id.tv_error)
    protected TextView tvError;
    @BindView(R.id.imageViewCountry)
    protected ImageView imageViewCountry;
    @Inject
    protected P presenter;

    /**
     * Flag drawable id for the selected location, set by onLocationChanged. It is 0 until then,
     * which draws no start icon.
     */
    int resIconFlag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework does not call onCreateOptionsMenu, so neither the basic menu
        // nor the subclass menu would appear.
        setHasOptionsMenu(true);

        presenter.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound here. presenter.attachView in onStart comes later, so the presenter
        // first sees the view with its fields bound.
        ButterKnife.bind(this, view);

        // Looked up directly because this class binds only a click handler to this view. The cast
        // assumes a Button under this id, and the underline set here is the default look that
        // MainFreeFragment later toggles.
        final Button btnWhatIsMyIP = (Button) view.findViewById(R.id.btn_what_is_my_ip);
        btnWhatIsMyIP.setPaintFlags(btnWhatIsMyIP.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.vpn_basic, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Both share ids trigger the same action; any unmatched id falls through to the framework
        // default.
        if (R.id.menu_share == item.getItemId() || R.id.menu_share_2 == item.getItemId()) {

            presenter.share();

            result = true;

        } else if (R.id.menu_what_is_my_ip == item.getItemId()) {

            presenter.whatIsMyIp();

            result = true;

        } else if (R.id.menu_encourage_us == item.getItemId()) {

            presenter.encourageUs();

            result = true;

        } else if (R.id.menu_settings == item.getItemId()) {

            ((IViewRouter) getContext()).openView(ISettingsView.class, null);

            result = true;

        } else {

            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onVpnConnected() {
        btnLocation.setEnabled(false);
        // The location button is disabled while connected and shows the on arrow;
        // onLocationChanged reads isEnabled to pick the same arrow.
        btnLocation.setCompoundDrawablesWithIntrinsicBounds(resIconFlag, 0, R.drawable.ic_arrow_down_on, 0);
        // Under CompoundButton's rules, setChecked reaches the checked-change listener only when
        // the state actually changes. That listener calls onConnectChanged, so a change here also
        // calls presenter.connect or disconnect.
        btnConnect.setChecked(true);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onVpnDisconnected() {
        btnLocation.setEnabled(true);
        btnLocation.setCompoundDrawablesWithIntrinsicBounds(resIconFlag, 0, R.drawable.ic_arrow_down_off, 0);
        btnConnect.setChecked(false);
        tvError.setVisibility(View.GONE);
    }

    /**
     * Empty hook for the connecting state; subclasses add their own handling.
     */
    @Override
    public void onVpnConnecting(@NonNull String status) {

    }

    @Override
    public void onVpnError(@NonNull VpnState.Error error) {
        btnLocation.setEnabled(true);
        btnLocation.setCompoundDrawablesWithIntrinsicBounds(resIconFlag, 0, R.drawable.ic_arrow_down_off, 0);
        btnConnect.setChecked(false);
        // getErrorMessage returns null for an unmapped error type, and setText(null) leaves the
        // error text blank while it is still made visible.
        tvError.setText(getErrorMessage(error));
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocationChanged(@Nullable ILocation location) {
        btnLocation.setText(location != null ? location.getName() : getString(R.string.select_location));
        int resIconCountry;
        // A null location passes a null code to both lookups. The flag id is kept for later state
        // callbacks.
        resIconFlag = CountriesResourses.getIconFlag(location != null ? location.getCode() : null);
        resIconCountry = CountriesResourses.getIconCountry(location != null ? location.getCode() : null);
        // The arrow follows the connection state: enabled means disconnected and gets the off
        // arrow, disabled means connected and gets the on arrow.
        btnLocation.setCompoundDrawablesWithIntrinsicBounds(resIconFlag, 0, btnLocation.isEnabled() ? R.drawable.ic_arrow_down_off : R.drawable.ic_arrow_down_on, 0);
        Drawable drawable = VectorDrawableCompat.create(getResources(), resIconCountry, null);
        imageViewCountry.setImageDrawable(drawable);
    }

    @OnClick(R.id.btn_what_is_my_ip)
    protected final void onWhatIsMyIpClick() {

        presenter.whatIsMyIp();
    }

    /**
     * The host context must implement IViewRouter, the same as for the settings menu item.
     */
    @OnClick(R.id.btn_location)
    protected final void onLocationClick() {

        ((IViewRouter) getContext()).openView(ILocationView.class, null);
    }

    @OnCheckedChanged(R.id.btn_connect)
    protected final void onConnectChanged(boolean checked) {

        // Runs for user taps and also for the setChecked calls made by the state callbacks above.
        if (checked) {

            presenter.connect();
        } else {

            presenter.disconnect();
        }
    }

    /**
     * Maps known error types to string resources. AuthenticationError and NoConnectionError share
     * one message, and any other type yields null. Subclasses override this to add their own types
     * and fall back here.
     */
    protected CharSequence getErrorMessage(@NonNull VpnState.Error error) {

        CharSequence message = null;

        if (error instanceof EmptyAddressError) {

            message = getString(R.string.error_location_not_selected);
        } else if (error instanceof NoNetworkError) {

            message = getString(R.string.error_no_network);
        } else if (error instanceof AuthenticationError) {

            message = getString(R.string.error_server_not_available);
        } else if (error instanceof NoConnectionError) {

            message = getString(R.string.error_server_not_available);
        }

        return message;
    }
}
