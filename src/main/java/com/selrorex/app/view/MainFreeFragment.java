/*
 * Drives the free-tier main screen. It extends the shared VPN screen with a session countdown,
 * renew and remove buttons for that timer, an IP display toggle and an ad banner slot. Dagger
 * injects the presenter in onAttach, before the base onCreate uses it. Each VPN state callback
 * first lets MainTypeFragment update the location button, connect switch and error text, then
 * shows or hides the free-tier views for that state. showTimer, showRemoveTimer, onTimerTick and
 * showBanner are the IMainFreeView entry points for timer and banner updates, and the timer and
 * premium buttons pass user actions to the presenter.
 */
package com.selrorex.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.android.support.mvp.IViewRouter;
import com.selrorex.app.R;
import com.selrorex.app.di.component.DaggerMainFreeViewComponent;
import com.selrorex.app.di.module.MainFreeViewModule;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.presenter.IMainFreePresenter;
import com.selrorex.view.IMainFreeView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainFreeFragment extends MainTypeFragment<IMainFreePresenter> implements IMainFreeView {

    @BindView(R.id.imageView)
    protected ImageView imageView;
    @BindView(R.id.imageViewCountry)
    protected ImageView imageViewCountry;
    @BindView(R.id.empty_view)
    protected View emptyView;
    @BindView(R.id.tv_session_timer)
    protected TextView tvSessionTimer;
    @BindView(R.id.tv_time_connected)
    protected TextView tvTimeConnected;
    @BindView(R.id.tv_show_ip_address)
    protected TextView tvShowIpAddress;
    @BindView(R.id.btn_what_is_my_ip)
    protected Button btnWhatIsMyIp;
    @BindView(R.id.btn_renew_timer)
    protected ImageButton btnRenewTimer;
    @BindView(R.id.btn_remove_timer)
    protected ImageButton btnRemoveTimer;
    @BindView(R.id.vertical_line)
    protected View verticalLine;
    @BindView(R.id.btn_premium_account)
    protected Button btnPremiumAccount;
    @BindView(R.id.tv_premium_account)
    protected TextView tvPremiumAccount;
    @BindView(R.id.banner_content)
    protected FrameLayout bannerContent;

    private static final String FORMAT_TIME = "%02d:%02d:%02d";
    private final boolean showPremiumAccount;

    public MainFreeFragment() {

        this.showPremiumAccount = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement IViewRouter, or the cast throws ClassCastException. This
        // runs before onCreate, so the presenter injected here is ready when
        // MainTypeFragment.onCreate calls presenter.create().
        DaggerMainFreeViewComponent
                .builder()
                .applicationComponent(getApplicationComponent())
                .mainFreeViewModule(new MainFreeViewModule((IViewRouter) context))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_free, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The free menu is inflated before super adds vpn_basic, so its items come first. The
        // premium item stays in the menu but hidden, and onOptionsItemSelected still handles its
        // id.
        inflater.inflate(R.menu.vpn_free, menu);
        menu.findItem(R.id.menu_premium_account).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (R.id.menu_premium_account == item.getItemId()) {

            onPremiumAccountClick();

            result = true;

        } else {

            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onVpnConnected() {
        // super updates the location button, checks the connect switch and hides the error text
        // before the free-tier views are shown.
        super.onVpnConnected();

        imageView.setVisibility(View.VISIBLE);
        imageViewCountry.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        tvShowIpAddress.setVisibility(View.VISIBLE);

        btnWhatIsMyIp.setText(R.string.click_here);
        // Clears only the underline bit and leaves the other paint flags as they were; disconnect
        // and error set it again with a bitwise OR.
        btnWhatIsMyIp.setPaintFlags(btnWhatIsMyIp.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

        // In the connected layout the premium offer is hidden, and the remove-timer button stays
        // hidden until showRemoveTimer asks for it. Renew, countdown, connected time and divider
        // appear.
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
        btnRemoveTimer.setVisibility(View.GONE);
        btnRenewTimer.setVisibility(View.VISIBLE);
        tvSessionTimer.setVisibility(View.VISIBLE);
        tvTimeConnected.setVisibility(View.VISIBLE);
        verticalLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVpnDisconnected() {
        super.onVpnDisconnected();

        // Unlike onVpnError, this leaves the country images and emptyView with whatever visibility
        // they already had.
        tvShowIpAddress.setVisibility(View.GONE);

        btnWhatIsMyIp.setText(R.string.show_ip_address);
        btnWhatIsMyIp.setPaintFlags(btnWhatIsMyIp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
        btnRemoveTimer.setVisibility(View.GONE);
        btnRenewTimer.setVisibility(View.GONE);
        tvSessionTimer.setVisibility(View.GONE);
        tvTimeConnected.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
    }

    @Override
    public void onVpnConnecting(@NonNull String status) {
        super.onVpnConnecting(status);

        // Only the premium offer is touched, and only if it is visible; every other view keeps the
        // previous state's layout while connecting.
        if (btnPremiumAccount.getVisibility() == View.VISIBLE) {

            btnPremiumAccount.setVisibility(View.GONE);
            tvPremiumAccount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error error) {
        // super.onVpnError calls getErrorMessage, which dispatches to the override below, so a
        // SessionEndedError shows the session-ended text.
        super.onVpnError(error);

        // A session that ran out restores the country images and emptyView; other errors leave
        // them as they were.
        if (error instanceof SessionEndedError) {

            btnPremiumAccount.setVisibility(View.GONE);
            tvPremiumAccount.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageViewCountry.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }

        tvShowIpAddress.setVisibility(View.GONE);

        btnWhatIsMyIp.setText(R.string.show_ip_address);
        btnWhatIsMyIp.setPaintFlags(btnWhatIsMyIp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btnRemoveTimer.setVisibility(View.GONE);
        btnRenewTimer.setVisibility(View.GONE);
        tvSessionTimer.setVisibility(View.GONE);
        tvTimeConnected.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
    }

    @Override
    public void showRemoveTimer(boolean show) {

        // Takes effect only while the connect switch is checked; otherwise the button keeps its
        // current visibility and the request is dropped.
        if (btnConnect.isChecked()) {
            btnRemoveTimer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTimer(boolean show) {

        // Unlike showRemoveTimer, this ignores the connect switch and toggles all five timer views
        // together.
        btnRemoveTimer.setVisibility(show ? View.VISIBLE : View.GONE);
        btnRenewTimer.setVisibility(show ? View.VISIBLE : View.GONE);
        tvSessionTimer.setVisibility(show ? View.VISIBLE : View.GONE);
        tvTimeConnected.setVisibility(show ? View.VISIBLE : View.GONE);
        verticalLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTimerTick(long leftTimeMillis) {
        // Splits the remaining time into fields. For 3,725,000 ms, toHours gives 1, toMinutes 62 %
        // 60 = 2 and toSeconds 3725 % 60 = 5, so the view shows 01:02:05. Hours are not wrapped,
        // so 90,000,000 ms shows 25:00:00. Locale.ENGLISH keeps ASCII digits whatever the device
        // locale.
        tvSessionTimer.setText(String.format(Locale.ENGLISH, FORMAT_TIME,
                TimeUnit.MILLISECONDS.toHours(leftTimeMillis),
                TimeUnit.MILLISECONDS.toMinutes(leftTimeMillis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(leftTimeMillis) % TimeUnit.MINUTES.toSeconds(1)));
    }

    @Override
    public void showBanner(@Nullable IBannerAdView bannerAdView) {
        // The previous banner is always removed first, so a null bannerAdView simply leaves the
        // slot empty.
        if (bannerContent.getChildCount() > 0) {
            bannerContent.removeAllViews();
        }

        if (bannerAdView != null) {

            View view = bannerAdView.banner();
            // A view can have only one parent, so a banner still attached elsewhere cannot be
            // added directly.
            if (view.getParent() == null) {

                bannerContent.addView(view);
            } else {

                // The banner still has a parent: add it here once that parent has released it
                ((ViewGroup) view.getParent()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {

                    }

                    // Fires when the removeView call below detaches the banner, because the
                    // listener is installed before that call. It unhooks itself first, then moves
                    // the removed child into bannerContent.
                    @Override
                    public void onChildViewRemoved(View parent, View child) {

                        ((ViewGroup) parent).setOnHierarchyChangeListener(null);
                        bannerContent.addView(child);
                    }
                });

                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    @OnClick(R.id.btn_renew_timer)
    protected void onRenewTimerClick() {

        presenter.resetTimer();
    }

    @OnClick(R.id.btn_remove_timer)
    protected void onRemoveTimerClick() {

        presenter.removeTimer();
    }

    /**
     * Also reached from the hidden premium menu item through onOptionsItemSelected.
     */
    @OnClick(R.id.btn_premium_account)
    protected void onPremiumAccountClick() {

        presenter.premiumAccount();
    }

    @Override
    protected CharSequence getErrorMessage(@NonNull VpnState.Error error) {

        CharSequence message;

        if (error instanceof SessionEndedError) {

            // The duration is in milliseconds and is truncated to whole minutes before filling the
            // string resource. For example, 1,800,000 ms gives 30 and 90,000 ms gives 1. The
            // resulting text is parsed as HTML.
            message = Html.fromHtml(getString(R.string.error_free_session_ended, TimeUnit.MILLISECONDS.toMinutes(((SessionEndedError) error).getDuration())));
        } else {

            // Other error types use the base mapping, which returns null for types it does not
            // know.
            message = super.getErrorMessage(error);
        }

        return message;
    }
}
