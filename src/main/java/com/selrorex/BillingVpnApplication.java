/*
 * Adds in-app billing to the VPN application base by keeping a map from the billing config's
 * product IDs to one of two purchase handlers. Subscription checks run when billing reports it is
 * ready and after each config load. Timer-removal purchase checks run only when a free user's VPN
 * connects. Results arrive in onPurchase, which picks a handler by product ID; the handler updates
 * the user's type or timer flag and sends an analytics event. onBillingCreate sets the billing use
 * case that these checks call, builds the map and registers the observer, then passes the rest to
 * the base onCreate.
 */
package com.selrorex;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.android.lib_vpn.VpnState;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.billing.IBillingConfig;
import com.selrorex.model.billing.IBillingUseCase;
import com.selrorex.model.billing.IPurchase;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserBillingUseCase;
import com.selrorex.model.user.UserType;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.utils.LoggerUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BillingVpnApplication<
        AnUC extends IAnalyticsUseCase,
        C extends IConfig,
        CUC extends IConfigUseCase<C>>
        extends BaseVpnApplication<AnUC, C, CUC, IUserBillingUseCase>
        implements IBillingUseCase.Observer {

    /**
     * Maps each configured product ID to a handler; rebuilt from scratch on every config change,
     * and many IDs share the two handler instances below.
     */
    private final Map<String, BillingAction> billingActions = new HashMap<>();

    private final BillingAction premiumBillingAction = new PremiumBillingAction();

    private final BillingAction removeTimerBillingAction = new RemoveTimerBillingAction();

    private IBillingUseCase billingUseCase;

    @Override
    public void onConfigLoaded(@NonNull C config) {
        // The base class handles the config first; then the handler map is rebuilt so that results
        // of the check below are routed by the new IDs.
        super.onConfigLoaded(config);
        onBillingConfigChanged(config.getBillingConfig());
        String[] premiums = config.getBillingConfig().getPremiumIds();
        if (premiums != null && premiums.length > 0) {
            // Only premium IDs are checked here; timer-removal IDs are checked on connect instead.
            billingUseCase.checkSubscription(premiums);
        }
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        super.onVpnClientStateChanged(state);
        // Premium users skip the timer-removal check, as do free users on any state other than
        // Connected.
        if (state instanceof VpnState.Connected && UserType.FREE == getUserUseCase().getUser().getType()) {
            String[] removeTimers = getConfigUseCase().getConfig().getBillingConfig().getRemoveTimerIds();
            if (removeTimers != null && removeTimers.length > 0) {
                billingUseCase.checkPurchase(removeTimers);
            }
        }
    }

    /**
     * Same subscription check as after a config load, but it reads the current config from the
     * config use case.
     */
    @Override
    public void onBillingPrepared() {
        String[] premiums = getConfigUseCase().getConfig().getBillingConfig().getPremiumIds();
        if (premiums != null && premiums.length > 0) {
            billingUseCase.checkSubscription(premiums);
        }
    }

    @Override
    public void onBillingNotSupported() {
        getAnalyticsUseCase().event("billing_not_supported");
        Toast.makeText(this, "Billing not supported", Toast.LENGTH_SHORT).show();
    }

    /**
     * Finds the first purchase whose ID has a handler and gives that handler the whole array. With
     * purchases [timerId, premiumId], only the timer handler runs, and it sees both entries. If no
     * ID matches, nothing happens.
     */
    @Override
    public void onPurchase(@NonNull IPurchase[] purchases) {
        for (IPurchase purchase : purchases) {
            BillingAction billingAction = billingActions.get(purchase.getId());
            if (billingAction != null) {
                billingAction.onPurchase(purchases);
                // The break makes at most one handler run per callback.
                break;
            }
        }
    }

    protected final IBillingUseCase getBillingUseCase() {
        return billingUseCase;
    }

    /**
     * Takes the billing use case on top of the base onCreate arguments and passes all the others
     * through unchanged.
     */
    protected final void onBillingCreate(
            @NonNull IBrowserPopupUseCase browserPopupUseCase,
            @NonNull IAdsUseCase adsUseCase,
            @NonNull AnUC analyticsUseCase,
            @NonNull IEventsUseCase eventUseCase,
            @NonNull IBillingUseCase billingUseCase,
            @NonNull IApplicationUseCase applicationUseCase,
            @NonNull CUC configUseCase,
            @NonNull IUserBillingUseCase userUseCase,
            @NonNull ISettingsUseCase settingsUseCase,
            @NonNull IVpnClientUseCase clientUseCase,
            @NonNull IVpnStatePresenter vpnStatePresenter,
            @NonNull IUserTypePresenter userTypePresenter) {
        // Assigned first, since the overrides and callbacks in this class call methods on this
        // field.
        this.billingUseCase = billingUseCase;
        onBillingConfigChanged(configUseCase.getConfig().getBillingConfig());
        // The map is built before registering, so a result that arrives right after registration
        // already finds its handler.
        billingUseCase.register(this);
        onCreate(
                browserPopupUseCase,
                adsUseCase,
                analyticsUseCase,
                eventUseCase,
                applicationUseCase,
                configUseCase,
                userUseCase,
                settingsUseCase,
                clientUseCase,
                vpnStatePresenter,
                userTypePresenter
        );
    }

    /**
     * Premium IDs are added after timer-removal IDs, so an ID listed in both ends up mapped to the
     * premium handler. A null config leaves the map empty, and every purchase is then ignored.
     */
    private void onBillingConfigChanged(@Nullable IBillingConfig billingConfig) {
        billingActions.clear();
        if (billingConfig != null) {
            if (billingConfig.getRemoveTimerIds() != null) {
                for (String productId : billingConfig.getRemoveTimerIds()) {
                    billingActions.put(productId, removeTimerBillingAction);
                }
            }
            if (billingConfig.getPremiumIds() != null) {
                for (String productId : billingConfig.getPremiumIds()) {
                    billingActions.put(productId, premiumBillingAction);
                }
            }
        }
    }

    /**
     * Returns true as soon as any entry is purchased and logs each entry checked up to that point;
     * an empty array gives false.
     */
    private boolean isPurchased(@NonNull IPurchase[] purchases) {
        boolean purchased = false;
        for (IPurchase purchase : purchases) {
            LoggerUtils.debug("BillingVpnApplication<isPurchased>: " + purchase.getId() + " = " + purchase.isPurchased());
            if (purchase.isPurchased()) {
                purchased = true;
                break;
            }
        }
        return purchased;
    }

    interface BillingAction {

        void onPurchase(@NonNull IPurchase[] purchases);

    }

    /**
     * Changes the user only when the subscription state and the user type disagree; a matching
     * state does nothing.
     */
    final class PremiumBillingAction implements BillingAction {

        @Override
        public void onPurchase(@NonNull IPurchase[] purchases) {
            boolean purchased = isPurchased(purchases);
            // A free user with any purchased entry becomes PREMIUM, and the purchases are recorded
            // as the subscription.
            if (purchased && getUserUseCase().getUser().getType() == UserType.FREE) {
                getAnalyticsUseCase().event("billing_subscription_purchased");
                getUserUseCase().setType(UserType.PREMIUM);
                getUserUseCase().subscription(purchases);
            } else if (!purchased && getUserUseCase().getUser().getType() == UserType.PREMIUM) {
                getAnalyticsUseCase().event("billing_subscription_refunded");
                getUserUseCase().subscription(purchases);
            }
        }
    }

    /**
     * Keeps the user's timer flag as the inverse of the purchase state.
     */
    final class RemoveTimerBillingAction implements BillingAction {

        @Override
        public void onPurchase(@NonNull IPurchase[] purchases) {
            boolean purchased = isPurchased(purchases);
            // Equal values mean the state is out of sync. Timer on and purchased turns the timer
            // off; timer off and not purchased turns it back on. Otherwise nothing changes and no
            // event is sent.
            if (getUserUseCase().getUser().isTimerEnabled() == purchased) {
                getAnalyticsUseCase().event(purchased ? "billing_remove_timer_purchased" : "billing_remove_timer_refunded");
                getUserUseCase().setTimerEnabled(!purchased);
                getUserUseCase().purchase(purchases);
            }
        }

    }

}
