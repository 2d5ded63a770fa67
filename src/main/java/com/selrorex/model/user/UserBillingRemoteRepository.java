/*
 * Adds a purchase-reporting call to the user remote repository. setDomain must run before
 * purchases, because it builds the Retrofit billing API from the domain; until then, purchases
 * reports a NullPointerException through the callback. The purchases are turned into JSON together
 * with the app name and device id, encrypted with the inherited crypt, and POSTed as plain text to
 * subscribe/{version}. The HTTP status code of the response is handed to the callback as the
 * result.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitCallback;
import com.selrorex.model.billing.IPurchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class UserBillingRemoteRepository extends UserRemoteRepository implements IUserBillingRemoteRepository {

    private static final String KEY_IS_PURCHASED = "is_purchased";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_PURCHASE_ID = "purchase_id";
    private static final String KEY_PURCHASES = "purchases";
    private static final String KEY_PURCHASE_TOKEN = "purchaseToken";

    private BillingApi billingApi;

    public UserBillingRemoteRepository(@NonNull String applicationName, @NonNull String deviceId, @NonNull String oldDeviceId, @NonNull String type, @NonNull ICrypt crypt) {
        super(applicationName, deviceId, oldDeviceId, type, crypt);
    }

    @Override
    public void setDomain(@NonNull String domain) {
        super.setDomain(domain);

        // A new Retrofit instance is built on each setDomain call, so the billing API always
        // points at the most recent domain.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domain)
                .build();
        billingApi = retrofit.create(BillingApi.class);
    }

    @Override
    public void purchases(@NonNull IPurchase[] purchases, @NonNull ResponseCallback<Integer> callback) {
        if (billingApi == null) {
            callback.onError(new NullPointerException("Billing api is null."));
        } else {
            int version;
            // The version comes from a PurchasesVersion annotation on the runtime class if there
            // is one, otherwise from its ApiVersion annotation. PurchasesVersion is not
            // @Inherited, so only an annotation on the exact runtime class counts. For example, a
            // subclass annotated @PurchasesVersion(4) posts to subscribe/4.
            if (getClass().isAnnotationPresent(PurchasesVersion.class)) {
                version = getClass().getAnnotation(PurchasesVersion.class).value();
            } else {
                version = getClass().getAnnotation(ApiVersion.class).value();
            }
            Call<ResponseBody> call = billingApi.subscribe(version, createPurchasesBody(purchases));
            call.enqueue(new RetrofitCallback<Integer>(callback) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Any response that arrives, error statuses included, is passed on as success
                    // with its status code, and the caller decides which codes count as accepted.
                    callback.onSuccess(response.code());
                }
            });
        }
    }

    @NonNull
    private RequestBody createPurchasesBody(@NonNull IPurchase[] purchases) {
        // The body has the shape {app, device_id, purchases: [{purchase_id, payload,
        // purchaseToken, is_purchased}]}. An empty array still sends the app name and device id.
        JsonObject data = new JsonObject();
        data.addProperty("app", applicationName);
        data.addProperty("device_id", deviceId);
        JsonArray jsonPurchases = new JsonArray();
        for (IPurchase purchase : purchases) {
            JsonObject jsonPurchase = new JsonObject();
            jsonPurchase.addProperty(KEY_PURCHASE_ID, purchase.getId());
            jsonPurchase.addProperty(KEY_PAYLOAD, purchase.getPayload());
            jsonPurchase.addProperty(KEY_PURCHASE_TOKEN, purchase.getToken());
            jsonPurchase.addProperty(KEY_IS_PURCHASED, purchase.isPurchased());
            jsonPurchases.add(jsonPurchase);
        }
        data.add(KEY_PURCHASES, jsonPurchases);
        // The whole JSON string is encrypted and sent under the plain-text media type, not as
        // JSON.
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    /**
     * Runtime retention is required so that purchases can read the annotation by reflection.
     * Written without an argument, it gives version 3.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PurchasesVersion {
        int value() default 3;
    }

    private interface BillingApi {

        /**
         * The path is resolved against the domain given to setDomain; for example, version 3
         * becomes subscribe/3.
         */
        @POST("subscribe/{version}")
        Call<ResponseBody> subscribe(@Path("version") int version, @Body RequestBody requestBody);

    }

}
