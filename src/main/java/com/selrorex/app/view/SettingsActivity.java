package com.selrorex.app.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.app.di.component.DaggerSettingsViewComponent;
import com.selrorex.app.di.module.SettingsViewModule;
import com.selrorex.model.user.UserType;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.view.ISettingsView;

import javax.inject.Inject;

/**
 * Hosts the settings screen. The presenter follows the activity lifecycle like the main one; the
 * action bar and status bar take the main screen's connected and disconnected colours.
 */
public final class SettingsActivity extends BaseActivity implements ISettingsView {

    private static final String TAG_FRAGMENT_SETTINGS = "fragment_settings";

    @Inject
    protected ISettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before presenter.create() and every later presenter call.
        DaggerSettingsViewComponent.builder()
                .applicationComponent(getApplicationComponent())
                .settingsViewModule(new SettingsViewModule())
                .build().inject(this);
        presenter.create();
        setContentView(R.layout.view_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.attachView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The main screen is below this one, so going up is going back.
        finish();
        return true;
    }

    /**
     * The user type comes on every attach, so the settings screen is put in place here; once added
     * it is kept.
     */
    @Override
    public void onUserTypeChanged(@NonNull UserType type) {
        replaceFragment(R.id.content, TAG_FRAGMENT_SETTINGS, SettingsFragment.class);
    }

    @Override
    public void onVpnDisconnected() {
        setConnectedLook(false);
    }

    @Override
    public void onVpnConnecting(@NonNull String status) {
        // Not connected yet: the disconnected colours stay.
        setConnectedLook(false);
    }

    @Override
    public void onVpnConnected() {
        setConnectedLook(true);
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error error) {
        setConnectedLook(false);
    }

    private void setConnectedLook(boolean connected) {
        setStatusBarColor(connected ? R.color.main_status_bar_on : R.color.main_status_bar_off);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(SettingsActivity.this,
                    connected ? R.color.main_toolbar_on : R.color.main_toolbar_off)));
        }
    }
}
