/*
 * Adds a timer query to the user remote repository. setDomain must be called first, because it
 * builds the Retrofit timer API; until then, timer reports a NullPointerException through the
 * callback. The request carries the app name and device id as encrypted JSON, and
 * RetrofitEncodeCallback decodes the response with the inherited crypt and gson. onGsonBuild adds
 * the UserTimer and UserReferrer mappers defined here to the builder it is given.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitEncodeCallback;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class UserNoBillingRemoteRepository extends UserRemoteRepository implements IUserNoBillingRemoteRepository {

    private NoBillingApi noBillingApi;

    public UserNoBillingRemoteRepository(@NonNull String applicationName, @NonNull String deviceId, @NonNull String oldDeviceId, @NonNull String type, @NonNull ICrypt crypt) {
        super(applicationName, deviceId, oldDeviceId, type, crypt);
    }

    @Override
    public void setDomain(@NonNull String domain) {
        super.setDomain(domain);

        // A new Retrofit instance is built on each call, so the timer API always points at the
        // most recent domain.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domain)
                .build();
        noBillingApi = retrofit.create(NoBillingApi.class);
    }

    @Override
    public void timer(@NonNull ResponseCallback<UserTimer> callback) {
        if (noBillingApi == null) {
            callback.onError(new NullPointerException("No billing api is null."));
        } else {
            int version;
            // The version comes from TimerVersion on the runtime class, or else from ApiVersion.
            // TimerVersion is not @Inherited, so an annotation on a parent class is not seen.
            if (getClass().isAnnotationPresent(TimerVersion.class)) {
                version = getClass().getAnnotation(TimerVersion.class).value();
            } else {
                version = getClass().getAnnotation(ApiVersion.class).value();
            }
            Call<ResponseBody> call = noBillingApi.timer(version, createTimerBody());
            // Decoding gets crypt, gson and UserTimer.class, so the result depends on the
            // UserTimer adapter that onGsonBuild registers.
            call.enqueue(new RetrofitEncodeCallback<>(crypt, gson, UserTimer.class, callback));
        }
    }

    @Override
    protected void onGsonBuild(@NonNull GsonBuilder gsonBuilder) {
        // The super call keeps whatever the base class registers before these two mappers are
        // added.
        super.onGsonBuild(gsonBuilder);
        gsonBuilder.registerTypeAdapter(UserTimer.class, new UserTimerMapper());
        gsonBuilder.registerTypeAdapter(UserReferrer.class, new UserReferrerMapper());
    }

    @NonNull
    private RequestBody createTimerBody() {
        // The body is {app, device_id}, encrypted as a whole and sent under the plain-text media
        // type.
        JsonObject data = new JsonObject();
        data.addProperty("app", applicationName);
        data.addProperty("device_id", deviceId);
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    /**
     * Runtime retention lets timer read the annotation by reflection. Written without an argument,
     * it gives version 3.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface TimerVersion {
        int value() default 3;
    }

    private interface NoBillingApi {

        /**
         * The path is resolved against the domain; for example, version 3 posts to timer/3.
         */
        @POST("timer/{version}")
        Call<ResponseBody> timer(@Path("version") int version, @Body RequestBody requestBody);

    }

    /**
     * Reads the integers total and current. If a key is missing, get returns null and getAsInt
     * throws NullPointerException; if the element is not an object, the cast throws
     * ClassCastException.
     */
    public static final class UserReferrerMapper implements JsonDeserializer<UserReferrer> {

        private static final String KEY_CURRENT = "current";

        private static final String KEY_TOTAL = "total";

        @Override
        public UserReferrer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonReferrer = (JsonObject) json;
            UserReferrer referrer = new UserReferrer();
            referrer.setTotal(jsonReferrer.get(KEY_TOTAL).getAsInt());
            referrer.setCurrent(jsonReferrer.get(KEY_CURRENT).getAsInt());
            return referrer;
        }

    }


    /**
     * Reads enabled as a boolean and passes the installs object to the context, which routes it to
     * the registered UserReferrerMapper. For example,
     * {"enabled":true,"installs":{"total":5,"current":2}} gives an enabled timer with referrer
     * current 2 of total 5.
     */
    public static final class UserTimerMapper implements JsonDeserializer<UserTimer> {

        private static final String KEY_ENABLED = "enabled";

        private static final String KEY_INSTALLS = "installs";

        @Override
        public UserTimer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonTimer = (JsonObject) json;
            UserTimer timer = new UserTimer();
            timer.setEnabled(jsonTimer.get(KEY_ENABLED).getAsBoolean());
            timer.setReferrer(context.<UserReferrer>deserialize(jsonTimer.get(KEY_INSTALLS), UserReferrer.class));
            return timer;
        }

    }

}
