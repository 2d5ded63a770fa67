/*
 * Talks to the Play Store in-app billing service (API version 3) to look up product details, start
 * purchase and subscription flows, and check what the user owns. The constructor binds to the
 * service. onServiceConnected keeps the binder only if both one-time and subscription billing are
 * supported, and tells observers which case happened. Every later call checks billingService
 * first, so calls made before connection, after disconnection or on an unsupported device return
 * null or do nothing. Ownership checks and purchase results are parsed from the service's JSON
 * strings and pushed to observers as IPurchase arrays.
 */
package com.selrorex.model.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.vending.billing.IInAppBillingService;
import com.selrorex.utils.GsonUtils;
import com.selrorex.utils.LoggerUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BillingUseCase implements ServiceConnection, IBillingUseCase {

    private static final String KEY_RESPONSE_CODE = "RESPONSE_CODE";
    private static final String KEY_BUY_INTENT = "BUY_INTENT";
    private static final String KEY_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String KEY_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String KEY_INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String KEY_DETAILS_LIST = "DETAILS_LIST";

    /**
     * The purchase JSON and the product JSON both name the item id "productId".
     */
    private static final String KEY_PURCHASE_ID = "productId";
    private static final String KEY_PURCHASE_TOKEN = "purchaseToken";
    private static final String KEY_PURCHASE_ORDER_ID = "orderId";
    private static final String KEY_PURCHASE_DEVELOPER_PAYLOAD = "developerPayload";
    private static final String KEY_PURCHASE_STATE = "purchaseState";

    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PRODUCT_TYPE = "type";
    private static final String KEY_PRODUCT_PRICE = "price";
    private static final String KEY_PRODUCT_PRICE_MICROS = "price_amount_micros";
    private static final String KEY_PRODUCT_CURRENCY_CODE = "price_currency_code";
    private static final String KEY_PRODUCT_TITLE = "title";
    private static final String KEY_PRODUCT_DESCRIPTION = "description";

    private static final int API_VERSION = 3;

    /**
     * Successful response
     */
    private static final int RESULT_OK = 0;
    /**
     * User pressed back or canceled a dialog
     */
    private static final int RESULT_USER_CANCELED = 1;
    /**
     * The billing API version is not supported for the type requested
     */
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Requested product is not available for purchase
     */
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    /**
     * Invalid arguments provided to the API. This error can also indicate that
     * the application was not correctly signed or properly set up for
     * In-app Billing in Google Play, or does not have the necessary permissions in its manifest
     */
    private static final int RESULT_DEVELOPER_ERROR = 5;
    /**
     * Fatal error during the API action
     */
    private static final int RESULT_ERROR = 6;
    /**
     * Failure to purchase since item is already owned
     */
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    /**
     * Failure to consume since item is not owned
     */
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    private static final int RESULT_SERVICE_UNAVAILABLE = 2;

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Purchase states from the purchase JSON; only STATE_PURCHASED counts as owned, so a refunded
     * purchase reads as not purchased.
     */
    private static final int STATE_PURCHASED = 0;
    private static final int STATE_CANCELED = 1;
    private static final int STATE_REFUNDED = 2;

    private final Set<Observer> observers = new LinkedHashSet<>();
    private final String packageName;
    /**
     * Null until the service connects, and reset to null when billing is unsupported or the
     * connection drops.
     */
    @Nullable
    private IInAppBillingService billingService;

    public BillingUseCase(@NonNull Context context) {
        packageName = context.getPackageName();
        // The store package is set explicitly because Android 5.0 and later reject implicit
        // intents for binding services.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // Binding is asynchronous, so observers registered after the service connects miss the
        // onBillingPrepared or onBillingNotSupported call.
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        billingService = IInAppBillingService.Stub.asInterface(iBinder);
        boolean supported = false;
        try {
            // Both item types must report RESULT_OK. Because && short-circuits, subscriptions are
            // not queried when one-time billing already fails.
            supported = (billingService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP) == RESULT_OK
                    && billingService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS) == RESULT_OK);
        } catch (RemoteException e) {
            // A remote failure leaves supported false, so it is handled the same way as
            // unsupported billing.
            e.printStackTrace();
        }
        if (supported) {
            for (Observer observer : observers) {
                observer.onBillingPrepared();
            }
        } else {
            // Dropping the service turns every later billing call into a no-op or a null result.
            billingService = null;
            for (Observer observer : observers) {
                observer.onBillingNotSupported();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingService = null;
    }

    @Override
    public void register(@NonNull Observer observer) {
        observers.add(observer);
    }

    @Override
    public void unregister(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @Nullable
    @Override
    public IProduct[] getPurchaseDetails(@NonNull String... products) {
        return getDetails(ITEM_TYPE_INAPP, products);
    }

    @Nullable
    @Override
    public IProduct[] getSubscriptionDetails(@NonNull String... products) {
        return getDetails(ITEM_TYPE_SUBS, products);
    }

    @Override
    public void purchase(@NonNull Activity activity, @NonNull String product, int requestCode) {
        buy(activity, ITEM_TYPE_INAPP, product, requestCode);
    }

    @Override
    public void subscription(@NonNull Activity activity, @NonNull String subscription, int requestCode) {
        buy(activity, ITEM_TYPE_SUBS, subscription, requestCode);
    }

    @Override
    public void checkPurchase(@NonNull String... products) {
        // Observers are notified even without a service; they receive one entry per requested id
        // with nothing filled in from the store.
        IPurchase[] purchased = getProducts(ITEM_TYPE_INAPP, products);
        for (Observer observer : observers) {
            observer.onPurchase(purchased);
        }
    }

    @Override
    public void checkSubscription(@NonNull String... subscriptions) {
        IPurchase[] purchased = getProducts(ITEM_TYPE_SUBS, subscriptions);
        for (Observer observer : observers) {
            observer.onPurchase(purchased);
        }
    }

    @Nullable
    @Override
    public IPurchase onBillingResult(Intent data) {
        // data must not be null, since getExtras is called on it. A null extras bundle yields no
        // purchase and no notification.
        IPurchase product = getProduct(data.getExtras());
        if (product != null) {
            for (Observer observer : observers) {
                observer.onPurchase(new IPurchase[]{product});
            }
        }
        return product;
    }

    @Nullable
    private IProduct[] getDetails(@NonNull String type, @NonNull String... products) {
        if (billingService != null) {
            try {
                Bundle response, request = new Bundle();
                // The service reads the requested ids from the ITEM_ID_LIST key of the request
                // bundle.
                request.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList(products)));
                response = billingService.getSkuDetails(API_VERSION, packageName, type, request);
                if (response.getInt(KEY_RESPONSE_CODE) == RESULT_OK) {
                    ArrayList<String> list = response.getStringArrayList(KEY_DETAILS_LIST);
                    // A non-OK response code, or an empty or missing details list, gives null
                    // rather than an empty array.
                    if (list != null && list.size() > 0) {
                        JsonParser parser = new JsonParser();
                        // Slots follow the order of the requested ids, so the output keeps the
                        // caller's order no matter how the service orders its list.
                        IProduct[] result = new IProduct[products.length];

                        for (String p : list) {
                            JsonObject o = parser.parse(p).getAsJsonObject();
                            Product product = new Product();
                            product.setId(o.get(KEY_PRODUCT_ID).getAsString());
                            product.setType(o.get(KEY_PRODUCT_TYPE).getAsString());
                            product.setPriceMicros(o.get(KEY_PRODUCT_PRICE_MICROS).getAsLong());
                            product.setCurrencyCode(o.get(KEY_PRODUCT_CURRENCY_CODE).getAsString());
                            product.setTitle(o.get(KEY_PRODUCT_TITLE).getAsString());
                            product.setDescription(o.get(KEY_PRODUCT_DESCRIPTION).getAsString());
                            // Example: requesting {"a", "b"} when only b comes back fills [null,
                            // b], which becomes [b] below. If an id is requested twice, only its
                            // first slot is filled.
                            for (int i = 0; i < products.length; i++) {
                                if (products[i].equals(product.getId())) {
                                    result[i] = product;
                                    break;
                                }
                            }
                        }

                        List<IProduct> resultList = new ArrayList<>(Arrays.asList(result));
                        // removeAll with a singleton null list removes every null slot, which
                        // drops the ids the service returned no details for.
                        resultList.removeAll(Collections.singletonList((IProduct) null));
                        result = resultList.toArray(new IProduct[resultList.size()]);

                        return result;
                    }
                }
            } catch (Exception e) {
                // Any failure discards all results and returns null. For example, a missing JSON
                // field makes get return null and the next call throw.
                e.printStackTrace();
            }
        }
        return null;
    }

    private void buy(@NonNull Activity activity, @NonNull String type, @NonNull String product, int requestCode) {
        LoggerUtils.debug("BillingUseCase<buy>: " + product);
        if (billingService != null) {
            try {
                // The developer payload sent with the buy intent is null.
                Bundle response = billingService.getBuyIntent(API_VERSION, packageName, product, type, null);
                int code = response.getInt(KEY_RESPONSE_CODE);
                if (code == RESULT_OK) {
                    PendingIntent pi = response.getParcelable(KEY_BUY_INTENT);
                    if (pi != null) {
                        // The store UI reports back to the activity with requestCode, and the
                        // returned Intent carries the purchase data that onBillingResult parses.
                        activity.startIntentSenderForResult(pi.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    }
                } else if (RESULT_ITEM_ALREADY_OWNED == code) {
                    // An already owned item is re-checked instead, so observers receive its
                    // current ownership through onPurchase.
                    if (ITEM_TYPE_INAPP.equals(type)) {
                        checkPurchase(product);
                    } else if (ITEM_TYPE_SUBS.equals(type)) {
                        checkSubscription(product);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private IPurchase[] getProducts(@NonNull String type, @NonNull String... sku) {
        // The array always has one entry per requested id, in the same order, even when the
        // service is missing or the query fails.
        Purchase[] purchases = new Purchase[sku.length];
        for (int i = 0; i < sku.length; i++) {
            purchases[i] = new Purchase(sku[i]);
        }
        if (billingService != null) {
            try {
                Bundle response = billingService.getPurchases(API_VERSION, packageName, type, null);
                List<String> data = response.getStringArrayList(KEY_INAPP_PURCHASE_DATA_LIST);
                if (data != null) {
                    JsonParser parser = new JsonParser();
                    for (String i : data) {
                        JsonObject o = parser.parse(i).getAsJsonObject();
                        String id = o.get(KEY_PURCHASE_ID).getAsString();
                        // Store entries that match no requested id are skipped, and requested ids
                        // the store does not list keep their initial Purchase.
                        for (Purchase p : purchases) {
                            if (id.equals(p.getId())) {
                                p.setOrderId(GsonUtils.getAsString(o, KEY_PURCHASE_ORDER_ID, null));
                                p.setDeveloperPayload(GsonUtils.getAsString(o, KEY_PURCHASE_DEVELOPER_PAYLOAD, null));
                                p.setPurchaseToken(GsonUtils.getAsString(o, KEY_PURCHASE_TOKEN, null));
                                // A missing purchaseState defaults to STATE_CANCELED, so it counts
                                // as not purchased.
                                p.setPurchased(GsonUtils.getAsInt(o, KEY_PURCHASE_STATE, STATE_CANCELED) == STATE_PURCHASED);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Entries filled before a failure stay filled, and the rest keep their initial
                // values.
                e.printStackTrace();
            }
        }
        return purchases;
    }

    @Nullable
    private IPurchase getProduct(@Nullable Bundle bundle) {
        if (bundle != null) {
            LoggerUtils.debug("=========== BillingUseCase<getProduct> ===========");
            // Only key names are logged; values hold purchase tokens and signatures
            for (String key : bundle.keySet()) {
                LoggerUtils.debug(key);
            }
            LoggerUtils.debug("===================================================");
        }
        // A null bundle is treated as RESULT_DEVELOPER_ERROR, so no purchase is built.
        int code = bundle != null ? bundle.getInt(KEY_RESPONSE_CODE) : RESULT_DEVELOPER_ERROR;
        IPurchase product = null;
        if (code == RESULT_OK) {
            // Parse errors here are not caught and propagate to the caller of onBillingResult.
            JsonObject o = new JsonParser().parse(bundle.getString(KEY_INAPP_PURCHASE_DATA)).getAsJsonObject();
            product = new Purchase(
                    o.get(KEY_PURCHASE_ID).getAsString(),
                    GsonUtils.getAsString(o, KEY_PURCHASE_ORDER_ID, null),
                    GsonUtils.getAsString(o, KEY_PURCHASE_DEVELOPER_PAYLOAD, null),
                    GsonUtils.getAsString(o, KEY_PURCHASE_TOKEN, null),
                    GsonUtils.getAsInt(o, KEY_PURCHASE_STATE, STATE_CANCELED) == STATE_PURCHASED
            );
        }

        // Null for a canceled flow or any non-OK code.
        return product;
    }
}
