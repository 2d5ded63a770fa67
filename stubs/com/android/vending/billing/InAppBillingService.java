/*
 * Stand-in for the Play billing service that com.selrorex.model.billing.BillingUseCase binds
 * (action com.android.vending.billing.InAppBillingService.BIND). It answers unpaid: billing is
 * supported (RESPONSE_CODE 0) for "inapp" and "subs", nothing is for sale (no details, no buy
 * intent) and nothing is purchased. Only test code may make it answer paid (PAID_FOR_TESTS).
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class InAppBillingService extends Service {

    /**
     * Tests only: the product ids that the service reports as purchased. Main code and the start
     * never change it; empty (unpaid) by default.
     */
    public static final Set<String> PAID_FOR_TESTS = Collections.synchronizedSet(new LinkedHashSet<String>());

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private final IBinder binder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type))
                    ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", RESULT_OK);
            response.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return response;
        }

        /**
         * A paid product is already owned; any other cannot be bought here.
         */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", PAID_FOR_TESTS.contains(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_ITEM_UNAVAILABLE);
            return response;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            synchronized (PAID_FOR_TESTS) {
                for (String sku : PAID_FOR_TESTS) {
                    items.add(sku);
                    data.add("{\"productId\":\"" + sku + "\",\"orderId\":\"test-" + sku
                            + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":0}");
                }
            }
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", RESULT_OK);
            response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            response.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(data.size(), "")));
            return response;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
