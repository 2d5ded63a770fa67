/*
 * Runs the billing part of the app under Robolectric with an application class built here: its
 * onCreate maps the store's billing bind intent to a binder and then passes hand-made use cases to
 * onBillingCreate. Unpaid cases get the binder of InAppBillingService, while paid cases, through
 * PaidBillingApp, get PaidBilling, which reports each product id in the static PAID set as owned.
 * Each paid test fills PAID, then polls with await until the user type, timer flag or backend stub
 * records settle. After each test, unpaid clears PAID so no purchases carry into the next case.
 */
package com.selrorex.app;

import static com.selrorex.app.AdsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonObject;
import com.selrorex.BillingVpnApplication;
import com.selrorex.app.interactor.FirebaseAnalyticsUseCase;
import com.selrorex.app.view.MainActivity;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.ads.AdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.*;
import com.selrorex.model.billing.*;
import com.selrorex.model.browser_popup.*;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.*;
import com.selrorex.model.events.EventsUseCase;
import com.selrorex.model.settings.Settings;
import com.selrorex.model.settings.SettingsRepository;
import com.selrorex.model.settings.SettingsUseCase;
import com.selrorex.model.user.*;
import com.selrorex.presenter.UserTypePresenter;
import com.selrorex.presenter.VpnStatePresenter;
import com.selrorex.stub.server.BackendStub;
import com.selrorex.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The billing library part, run by a test-side BillingVpnApplication (no app class of this
 * build extends it) wired by hand as the app's Dagger graph wires VpnApplication.
 */
@org.robolectric.annotation.Config(application = BillingTest.BillingApp.class)
public class BillingTest extends AppTestSupport {

    /**
     * Application for every case in this class, set by the class-level Config annotation; the paid
     * cases swap in PaidBillingApp through their own annotation.
     */
    public static class BillingApp
            extends BillingVpnApplication<IAnalyticsUseCase, IConfig, IConfigUseCase<IConfig>> {

        @Override
        public void onCreate() {
            super.onCreate();
            // Robolectric hands this binder only to a bindService call whose intent equals this
            // one, so action and package must match what the billing code binds with.
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.android.vending", InAppBillingService.class.getName()), billingService(bind));
            // The device id fills both id arguments of the user remote repository, and the tests
            // look up BACKEND.getUser with the same id.
            String device = AppUtils.getDeviceId(this);
            Crypt crypt = new Crypt();
            VpnClientUseCase client = new VpnClientUseCase();
            // The same user use case goes to onBillingCreate and to UserTypePresenter, so the
            // presenter sees the type changes that billing makes.
            UserBillingUseCase user = new UserBillingUseCase(new User(), new UserLocalRepository(this),
                    new UserBillingRemoteRepository("billing_test", device, device, AppConfig.SYSTEM, crypt));
            // Argument order follows onBillingCreate; every repository here shares the one Crypt,
            // the "billing_test" string and the device id.
            onBillingCreate(
                    new BrowserPopupUseCase(this, new BrowserPopupLocalRepository(this), new BrowserPopupRemoteRepository(crypt, "billing_test", device)),
                    new AdsUseCase(this, new AppAdsFactory()),
                    new FirebaseAnalyticsUseCase(this, device),
                    new EventsUseCase(),
                    new BillingUseCase(this),
                    new ApplicationUseCase(new ApplicationRepository(this)),
                    new ConfigUseCase<IConfig, Config, ConfigLocalRepository<Config>, ConfigRemoteRepository<Config>>(
                            new AppConfig(RemoveTimerFlow.REFERRER),
                            new ConfigLocalRepository<>(crypt, getSharedPreferences(getPackageName() + "_config", Context.MODE_PRIVATE)),
                            new ConfigRemoteRepository<>(crypt, "billing_test", device)),
                    user,
                    new SettingsUseCase(new Settings(AppConfig.VERSION), new SettingsRepository(this)),
                    client,
                    new VpnStatePresenter(client),
                    new UserTypePresenter<>(user));
        }

        /** The stand-in, which answers unpaid. */
        IBinder billingService(Intent bind) {
            // Builds InAppBillingService through Robolectric's service controller, creates it, and
            // returns the binder its onBind gives for the bind intent.
            return Robolectric.buildService(InAppBillingService.class).create().get().onBind(bind);
        }

        /**
         * Package-private access for the tests, which call checkPurchase, purchase and
         * subscription on the returned use case.
         */
        IBillingUseCase billing() {
            return getBillingUseCase();
        }

        @Override
        protected int getVpnStatusIcon() {
            return R.drawable.ic_stat_status_icon;
        }

        @NonNull
        @Override
        public String getAppInfo() {
            return "billing test";
        }

        @Override
        protected InputStream getVpnClientProfile(@NonNull UserType userType, @NonNull VpnClientType vpnClientType) {
            // No case in this class connects, so no profile stream is given.
            return null;
        }

        @Override
        protected String getVpnClientPort(@NonNull UserType userType, @NonNull VpnClientType vpnClientType, @NonNull Protocol protocol) {
            return null;
        }

        @Override
        protected String getLoggerTag() {
            return "billing_test";
        }

        @NonNull
        @Override
        public Class<? extends Activity> getMainActivity() {
            return MainActivity.class;
        }
    }

    /** The product ids that PaidBilling reports as purchased; each paid case fills it. */
    private static final Set<String> PAID = Collections.synchronizedSet(new LinkedHashSet<String>());

    /** Billing as the store answers once the products in PAID are bought: supported, owned. */
    public static final class PaidBilling extends IInAppBillingService.Stub {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the billing API's OK code, so every API version and product type counts as
            // supported.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", 0);
            // An empty details list, so no product details are offered.
            response.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return response;
        }

        /** A paid product is already owned (7); any other cannot be bought here (4). */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", PAID.contains(sku) ? 7 : 4);
            return response;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            // A synchronized set must be locked by hand while iterating, because a test may add to
            // PAID while another thread calls getPurchases.
            synchronized (PAID) {
                for (String sku : PAID) {
                    items.add(sku);
                    // For "remove_timer_1" this gives orderId "test-remove_timer_1", purchaseToken
                    // "token-remove_timer_1" and purchaseState 0.
                    data.add("{\"productId\":\"" + sku + "\",\"orderId\":\"test-" + sku
                            + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":0}");
                }
            }
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", 0);
            response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            // One signature per data entry keeps the three lists the same length and aligned by
            // index.
            response.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(data.size(), "")));
            return response;
        }
    }

    /** The paid cases' app: billing binds PaidBilling instead of the stand-in. */
    public static final class PaidBillingApp extends BillingApp {

        @Override
        IBinder billingService(Intent bind) {
            // The binder is returned directly, so no service is created and bindService hands
            // PaidBilling to the billing code.
            return new PaidBilling();
        }
    }

    /**
     * Robolectric creates a new application for each test, so the cast covers both BillingApp and
     * its subclass PaidBillingApp.
     */
    private final BillingApp app = (BillingApp) RuntimeEnvironment.getApplication();
    private final String device = AppUtils.getDeviceId(app);

    @After
    public void unpaid() {
        // PAID is static and outlives each test's app, so clearing it keeps one case's purchases
        // out of the next.
        PAID.clear();
    }

    /** Like waitFor, but leaves the started services (the billing bind is recorded as one) alone. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 15 seconds, running queued main-looper tasks and sleeping 10 ms between
        // checks so work on other threads can finish.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a condition that turns true on the
        // last pass still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private void waitForConfigAndUser() throws InterruptedException {
        // Premium ids appear once the config has been applied, and a username once the user reply
        // has arrived.
        await("config and user", () -> app.getConfigUseCase().getConfig().getBillingConfig().getPremiumIds() != null
                && app.getUserUseCase().getUser().getUsername() != null);
    }

    private List<JsonObject> uploaded() {
        BackendStub.UserRecord record = BACKEND.getUser(device);
        // Copies the purchases under the list's own lock, giving a snapshot while uploads may
        // still add to it.
        synchronized (record.purchases) {
            return List.copyOf(record.purchases);
        }
    }

    @org.robolectric.annotation.Config(application = PaidBillingApp.class)
    @Test
    public void paidSubscriptionMakesUserPremiumAndIsUploaded() throws InterruptedException {
        PAID.add("premium_monthly_1");
        // Waits for both sides, the local user and the backend stub record; the null check comes
        // first because the stub may have no record for the device yet.
        await("premium user", () -> app.getUserUseCase().getUser().getType() == UserType.PREMIUM
                && BACKEND.getUser(device) != null && "PREMIUM".equals(BACKEND.getUser(device).type));
        assertTrue(uploaded().stream().anyMatch(p -> "premium_monthly_1".equals(p.get("purchase_id").getAsString())
                && p.get("is_purchased").getAsBoolean()));
        assertTrue(logged("billing_subscription_purchased") >= 1);
    }

    @org.robolectric.annotation.Config(application = PaidBillingApp.class)
    @Test
    public void purchaseRoutesByProductId() throws InterruptedException {
        PAID.add("unknown_1");
        PAID.add("remove_timer_1");
        waitForConfigAndUser();
        // Checking "unknown_1" must leave the timer enabled; only "remove_timer_1" is expected to
        // change it below.
        app.billing().checkPurchase("unknown_1");
        // Runs the main-looper tasks that checkPurchase queued before the assertion reads the
        // user.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getUserUseCase().getUser().isTimerEnabled());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.billing().purchase(activity, "remove_timer_1", 1); // owned already: checked and routed
        // The timer counts as removed only once the backend stub marked it removed by purchase and
        // the local user followed.
        await("timer removed by the service", () -> BACKEND.getUser(device).timerRemovedByPurchase
                && !app.getUserUseCase().getUser().isTimerEnabled());
        // Removing the timer does not change the subscription type, so the user stays FREE.
        assertEquals(UserType.FREE, app.getUserUseCase().getUser().getType());
        // The timer product must be the first purchase the backend stub received for this device.
        assertEquals("remove_timer_1", uploaded().get(0).get("purchase_id").getAsString());
        // Exactly one timer-purchase event, even though the product went through both
        // checkPurchase and purchase.
        assertEquals(1, logged("billing_remove_timer_purchased"));
    }

    @Test
    public void billingStandInAnswersUnpaid() throws InterruptedException {
        // This case runs BillingApp with PAID empty, so the bound service answers that nothing is
        // bought.
        waitForConfigAndUser();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.billing().subscription(activity, "premium_monthly_1", 1);
        app.billing().checkPurchase("remove_timer_1");
        shadowOf(Looper.getMainLooper()).idle();
        // No purchase flow was started, because the activity received no intent sender request.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals(UserType.FREE, app.getUserUseCase().getUser().getType());
        assertTrue(app.getUserUseCase().getUser().isTimerEnabled());
        assertTrue(uploaded().isEmpty());
        // The device_id filter ignores requests from other devices in the shared backend stub;
        // none from this device may hit a subscribe path.
        assertFalse(BACKEND.getRequests().stream().anyMatch(r -> r.path.startsWith("/subscribe/")
                && device.equals(r.body.get("device_id").getAsString())));
    }
}
