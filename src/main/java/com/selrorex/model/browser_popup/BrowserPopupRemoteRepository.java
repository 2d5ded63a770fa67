/*
 * Builds an encrypted request carrying the application name, device id and an optional URL hash,
 * posts it to a versioned "browser-popup" endpoint through Retrofit, and passes the reply to a
 * RetrofitEncodeCallback. That callback shares this class's crypt and a Gson instance that has the
 * custom BrowserPopup deserializer registered. setDomain must be given a non-empty base URL before
 * browserPopup is called; otherwise the callback only receives an error. The endpoint version is
 * read at call time from annotations on the runtime class.
 */
package com.selrorex.model.browser_popup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitEncodeCallback;
import com.selrorex.utils.GsonUtils;
import com.google.gson.Gson;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@SuppressWarnings("WeakerAccess")
@ApiVersion
public class BrowserPopupRemoteRepository implements IBrowserPopupRemoteRepository {
    private static final String KEY_APP = "app";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_URL_HASH = "url_hash";

    /**
     * The body is the encrypted form of the JSON text, not JSON itself, so it is sent as plain
     * text.
     */
    private static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain");

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface BrowserPopupVersion {
        /**
         * A subclass annotated without a value posts to "browser-popup/3".
         */
        int value() default 3;
    }

    /**
     * Reads the "urls" array into a String array and the "url_hash" string; the incoming element
     * must be a JSON object, or the cast fails with ClassCastException.
     */
    public static final class BrowserPopupMapper implements JsonDeserializer<BrowserPopup> {
        private static final String KEY_URLS = "urls";
        private static final String KEY_URL_HASH = "url_hash";

        @Override
        public BrowserPopup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonBrowserPopup = (JsonObject) json;

            BrowserPopup browserPopup = new BrowserPopup();
            browserPopup.setUrls(context.deserialize(
                    jsonBrowserPopup.getAsJsonArray(KEY_URLS),
                    String[].class));
            browserPopup.setUrlHash(GsonUtils.getAsString(jsonBrowserPopup, KEY_URL_HASH));
            return browserPopup;
        }
    }

    private interface Api {
        @POST("browser-popup/{version}")
        Call<ResponseBody> browserPopup(@Path("version") int version, @Body RequestBody property);
    }

    private final ICrypt crypt;

    private final String applicationName;

    private final String deviceId;

    private final Gson gson;

    /**
     * Stays null until setDomain receives a non-empty domain, and goes back to null when it
     * receives an empty or null one.
     */
    private Api api;

    public BrowserPopupRemoteRepository(@NonNull ICrypt crypt, @NonNull String applicationName, @NonNull String deviceId) {
        this.crypt = crypt;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
        this.gson = new GsonBuilder()
                .registerTypeAdapter(BrowserPopup.class, new BrowserPopupMapper())
                .create();
    }

    @Override
    public void setDomain(@Nullable String domain) {
        // No converter factory is added because the Api method only uses the raw RequestBody and
        // ResponseBody types, which Retrofit handles itself; baseUrl rejects a URL whose path does
        // not end in a slash.
        api = TextUtils.isEmpty(domain) ? null : new Retrofit.Builder()
                .baseUrl(domain)
                .build().create(Api.class);
    }

    @Override
    public final void browserPopup(@Nullable String urlHash, @NonNull ResponseCallback<IBrowserPopup> callback) {
        if (api == null) {
            // The error is delivered synchronously on the caller's thread, and no request is made.
            callback.onError(new NullPointerException("No api."));
        } else {
            // getClass() is the runtime class, so a subclass carrying @BrowserPopupVersion(4)
            // posts to "browser-popup/4" instead of the ApiVersion value.
            int version = getClass().isAnnotationPresent(BrowserPopupVersion.class)
                    ? getClass().getAnnotation(BrowserPopupVersion.class).value()
                    : getClass().getAnnotation(ApiVersion.class).value();

            // enqueue returns at once, and the callback decrypts and maps the reply with the gson
            // built in the constructor.
            api.browserPopup(version, createBrowserPopupBody(urlHash))
                    .enqueue(new RetrofitEncodeCallback<>(crypt, gson, BrowserPopup.class, callback));
        }
    }

    @NonNull
    private RequestBody createBrowserPopupBody(@Nullable String urlHash) {
        JsonObject body = new JsonObject();
        body.addProperty(KEY_APP, applicationName);
        body.addProperty(KEY_DEVICE_ID, deviceId);
        // A null urlHash is still added, as a JSON null value under "url_hash".
        body.addProperty(KEY_URL_HASH, urlHash);
        // The whole JSON object is encrypted as one string, so the server sees none of these keys
        // in clear.
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(body.toString()));
    }
}
