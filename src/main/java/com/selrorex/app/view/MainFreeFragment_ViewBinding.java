/*
 * Connects MainFreeFragment's free-tier fields and click handlers to the views of an inflated
 * layout, after the MainTypeFragment_ViewBinding constructor has bound the shared ones. Each id is
 * looked up as required, and the three clickable views are kept so unbind can detach their
 * listeners. unbind reverses the whole process: it clears the base bindings, nulls every free-tier
 * field and removes the click listeners.
 */
package com.selrorex.app.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selrorex.app.R;

public final class MainFreeFragment_ViewBinding extends MainTypeFragment_ViewBinding<MainFreeFragment> {
  /**
   * These three views are held only so unbind can remove the click listeners set in the
   * constructor.
   */
  private View renewTimerView;
  private View removeTimerView;
  private View premiumAccountView;

  /**
   * The finder searches source for each id. Each description string names the field or method in
   * the error raised when an id is missing or a view has the wrong type.
   */
  public MainFreeFragment_ViewBinding(final MainFreeFragment target, Finder finder, Object source) {
    super(target, finder, source);

    target.imageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // Assigns the field declared in MainFreeFragment. The base binding assigns MainTypeFragment's
    // own imageViewCountry from the same id, so both fields refer to the one view.
    target.imageViewCountry = finder.findRequiredViewAsType(source, R.id.imageViewCountry, "field 'imageViewCountry'", ImageView.class);
    target.emptyView = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.tvSessionTimer = finder.findRequiredViewAsType(source, R.id.tv_session_timer, "field 'tvSessionTimer'", TextView.class);
    target.tvTimeConnected = finder.findRequiredViewAsType(source, R.id.tv_time_connected, "field 'tvTimeConnected'", TextView.class);
    target.tvShowIpAddress = finder.findRequiredViewAsType(source, R.id.tv_show_ip_address, "field 'tvShowIpAddress'", TextView.class);
    target.btnWhatIsMyIp = finder.findRequiredViewAsType(source, R.id.btn_what_is_my_ip, "field 'btnWhatIsMyIp'", Button.class);
    // One lookup serves both the field and the click handler, and castView checks that the view
    // really is an ImageButton.
    View view = finder.findRequiredView(source, R.id.btn_renew_timer, "field 'btnRenewTimer' and method 'onRenewTimerClick'");
    target.btnRenewTimer = finder.castView(view, R.id.btn_renew_timer, "field 'btnRenewTimer'", ImageButton.class);
    renewTimerView = view;
    // Clicks go through ButterKnife's debouncing listener, whose doClick calls the fragment
    // handler and from there the presenter's timer reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRenewTimerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_remove_timer, "field 'btnRemoveTimer' and method 'onRemoveTimerClick'");
    target.btnRemoveTimer = finder.castView(view, R.id.btn_remove_timer, "field 'btnRemoveTimer'", ImageButton.class);
    removeTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveTimerClick();
      }
    });
    target.verticalLine = finder.findRequiredView(source, R.id.vertical_line, "field 'verticalLine'");
    view = finder.findRequiredView(source, R.id.btn_premium_account, "field 'btnPremiumAccount' and method 'onPremiumAccountClick'");
    target.btnPremiumAccount = finder.castView(view, R.id.btn_premium_account, "field 'btnPremiumAccount'", Button.class);
    premiumAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPremiumAccountClick();
      }
    });
    target.tvPremiumAccount = finder.findRequiredViewAsType(source, R.id.tv_premium_account, "field 'tvPremiumAccount'", TextView.class);
    target.bannerContent = finder.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied before super.unbind, which sets this.target to null and throws if the
    // bindings were already cleared, so a second unbind stops there.
    MainFreeFragment target = this.target;
    super.unbind();

    target.imageView = null;
    target.imageViewCountry = null;
    target.emptyView = null;
    target.tvSessionTimer = null;
    target.tvTimeConnected = null;
    target.tvShowIpAddress = null;
    target.btnWhatIsMyIp = null;
    target.btnRenewTimer = null;
    target.btnRemoveTimer = null;
    target.verticalLine = null;
    target.btnPremiumAccount = null;
    target.tvPremiumAccount = null;
    target.bannerContent = null;

    // The stored views still belong to the layout after the fields are nulled; clearing their
    // listeners drops the handler objects that hold the fragment.
    renewTimerView.setOnClickListener(null);
    renewTimerView = null;
    removeTimerView.setOnClickListener(null);
    removeTimerView = null;
    premiumAccountView.setOnClickListener(null);
    premiumAccountView = null;
  }
}
