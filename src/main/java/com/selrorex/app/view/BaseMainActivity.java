/*
 * Main screen base that injects its presenter through a Dagger component, attaches it in onStart
 * and detaches it in onStop, and redraws itself when the VPN state changes. The connected and
 * disconnected states each switch the theme, bar colors, title colors and overflow icon, and
 * dismiss the connecting dialog that the connecting state shows. An error is drawn as a
 * disconnect. The user type picks the premium or free fragment under one tag, and openView handles
 * the rate, location and settings views itself.
 */
package com.selrorex.app.view;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lib_vpn.VpnState;
import com.android.support.mvp.IView;
import com.android.support.mvp.IViewRouter;
import com.selrorex.ApplicationDelegate;
import com.selrorex.app.R;
import com.selrorex.app.di.component.DaggerMainViewComponent;
import com.selrorex.app.di.module.MainViewModule;
import com.selrorex.model.user.UserType;
import com.selrorex.presenter.IMainPresenter;
import com.selrorex.view.ILocationView;
import com.selrorex.view.IMainView;
import com.selrorex.view.IRateView;
import com.selrorex.view.ISettingsView;

import javax.inject.Inject;

public abstract class BaseMainActivity extends BaseActivity implements IMainView, IViewRouter {

    private static final String TAG_DIALOG_CONNECTING = "dialog_connecting";
    private static final String TAG_DIALOG_RATE = "dialog_rate";
    private static final String TAG_DIALOG_LOCATION = "dialog_location";
    private static final String TAG_FRAGMENT_MAIN = "fragment_main";

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;

    @Inject
    protected IMainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before presenter.create(), because presenter is null until inject
        // sets it.
        DaggerMainViewComponent.builder()
                .applicationComponent(getApplicationComponent())
                .mainViewModule(new MainViewModule())
                .build().inject(this);
        presenter.create();
        // The content view must be set before ButterKnife.bind; toolbar and toolbarTitle stay null
        // until bind runs.
        setContentView(R.layout.view_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        final Intent intent = getIntent();
        // Only a launch through ACTION_MAIN is reported as an app launch; starting the activity
        // with any other intent does not report it.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && getApplication() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) getApplication()).onAppLaunched();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view stays attached to the presenter only between onStart and onStop.
        presenter.attachView(BaseMainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detachView(BaseMainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onVpnConnected() {
        setTheme(R.style.Theme_FreeVpn_Main_On);
        setStatusBarColor(R.color.main_status_bar_on);
        setNavigationBarColor(R.color.main_toolbar_on);
        onUpdateTitle(true);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_on));
        getWindow().setBackgroundDrawableResource(R.color.main_window_on);
        // Dismissing by the same tag closes the dialog that onVpnConnecting opened.
        ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
    }

    @Override
    public void onVpnDisconnected() {
        setTheme(R.style.Theme_FreeVpn_Main_Off);
        setStatusBarColor(R.color.main_status_bar_off);
        setNavigationBarColor(R.color.main_toolbar_off);
        onUpdateTitle(false);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(BaseMainActivity.this, R.drawable.ic_overflow_off));
        getWindow().setBackgroundDrawableResource(R.color.main_window_off);
        ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
    }

    @Override
    public void onVpnConnecting(@NonNull final String status) {
        // The dialog reads the status text from the VPN client itself, so this call only shows it
        // under the connecting tag.
        ConnectingDialog.show(getSupportFragmentManager(), TAG_DIALOG_CONNECTING, ConnectingDialog.class);
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error error) {
        // An error gets the same look as a disconnect, including closing the connecting dialog.
        onVpnDisconnected();
    }

    @Override
    public void onUserTypeChanged(@NonNull UserType type) {
        // Both fragments share TAG_FRAGMENT_MAIN, so replaceFragment swaps them when the type
        // changes and keeps the current one when it does not.
        if (UserType.PREMIUM == type) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainPremiumFragment.class);
        } else {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainFreeFragment.class);
        }
    }

    @Override
    public void openView(@NonNull final Class<? extends IView> view, @Nullable final Bundle data) {
        // Views are matched by exact class identity, so a subtype falls through to the application
        // router; if the application is not an IViewRouter, the request is dropped.
        if (IRateView.class == view) {
            RateDialog.show(getSupportFragmentManager(), TAG_DIALOG_RATE, RateDialog.class);
        } else if (ILocationView.class == view) {
            LocationDialog.show(getSupportFragmentManager(), TAG_DIALOG_LOCATION, LocationDialog.class);
        } else if (ISettingsView.class == view) {
            startActivity(new Intent(BaseMainActivity.this, SettingsActivity.class));
        } else if (getApplication() instanceof IViewRouter) {
            ((IViewRouter) getApplication()).openView(view, data);
        }
    }

    /**
     * Sets the toolbar background to the color and, from Lollipop on, the task color shown in the
     * recents screen together with the app name and launcher icon.
     */
    private void setNavigationBarColor(@ColorRes int color) {
        toolbar.setBackgroundResource(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                    ContextCompat.getColor(BaseMainActivity.this, color)));
        }
    }

    private void onUpdateTitle(boolean connected) {
        // The uppercased app name gets two spans: characters 0 to 2 take the on or off title
        // color, and the rest take the second-word color. For a 7-character name, indices 0 to 2
        // follow the VPN state and 3 to 6 keep a fixed color; a name shorter than three characters
        // makes setSpan throw.
        final SpannableString title = new SpannableString(getString(R.string.app_name).toUpperCase());
        title.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(BaseMainActivity.this, connected ? R.color.main_toolbar_title_on : R.color.main_toolbar_title_off)),
                0, 3, 0);

        title.setSpan(new ForegroundColorSpan(ContextCompat
                        .getColor(BaseMainActivity.this, R.color.main_toolbar_title_second_word)),
                3, title.length(), 0);

        toolbarTitle.setText(title);
    }
}
