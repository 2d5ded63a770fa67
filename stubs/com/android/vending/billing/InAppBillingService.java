/*
 * Stand-in for the Play billing service that com.selrorex.model.billing.BillingUseCase binds
 * (action com.android.vending.billing.InAppBillingService.BIND). It answers unpaid: billing is
 * supported (RESPONSE_CODE 0) for "inapp" and "subs", nothing is for sale (no details, no buy
 * intent) and nothing is purchased.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class InAppBillingService extends Service {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;

    private final IBinder binder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type))
                    ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        // Ignores the SKUs requested in skusBundle and always answers an empty DETAILS_LIST, and
        // getBuyIntent always answers code 4. The Play service returns details and a buy intent
        // for products that exist.
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", RESULT_OK);
            response.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return response;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return response;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", RESULT_OK);
            response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            response.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return response;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
