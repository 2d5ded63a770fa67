/*
 * Handles the user and referrer requests to the remote API. It encrypts a small JSON payload built
 * from fixed device fields, posts it as plain text to a versioned path, and hands the reply to a
 * ResponseCallback. setDomain must run first, because it builds the Retrofit client that both user
 * and referrer need. The Gson instance made in the constructor carries the UserMapper adapter and
 * is passed to the response callback, so User replies are parsed through UserMapper.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitCallback;
import com.selrorex.model.RetrofitEncodeCallback;
import com.selrorex.utils.GsonUtils;
import com.selrorex.utils.ReferrerUtils;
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
import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiVersion
public class UserRemoteRepository implements IUserRemoteRepository {

    /**
     * Request bodies are sent with this type because their content is the encrypted string, not
     * raw JSON.
     */
    protected static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain");

    protected static final String KEY_APP = "app";
    protected static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_OLD_DEVICE_ID = "old_device_id";
    private static final String KEY_SYSTEM = "system";
    private static final String KEY_REFER = "refer";
    private static final String KEY_USERNAME = "username";

    protected final String applicationName;
    protected final String deviceId;
    private final String oldDeviceId;
    private final String system;
    protected final ICrypt crypt;
    protected final Gson gson;

    /**
     * The Gson instance is built here and is final, so any adapters must be registered in
     * onGsonBuild during construction.
     */
    public UserRemoteRepository(@NonNull String applicationName, @NonNull String deviceId, @NonNull String oldDeviceId, @NonNull String system, @NonNull ICrypt crypt) {
        this.applicationName = applicationName;
        this.deviceId = deviceId;
        this.oldDeviceId = oldDeviceId;
        this.system = system;
        this.crypt = crypt;
        GsonBuilder builder = new GsonBuilder();
        // This is called from the constructor, so a subclass override runs before that subclass's
        // own fields are initialized.
        onGsonBuild(builder);
        this.gson = builder.create();
    }

    @Override
    public void setDomain(@NonNull String domain) {
        this.userApi = new Retrofit.Builder()
                .baseUrl(domain)
                .build()
                .create(UserApi.class);
    }

    @Override
    public final void user(@Nullable String username, @NonNull final ResponseCallback<User> callback) {
        // Before setDomain the failure goes to the callback instead of being thrown.
        if (null == userApi) {
            callback.onError(new NullPointerException("User api is null."));
        } else {
            int version;
            // The annotation is read from the runtime class, so a subclass marked @UserVersion(5)
            // posts to "user/5"; without it the ApiVersion value is used.
            if (getClass().isAnnotationPresent(UserVersion.class)) {
                version = getClass().getAnnotation(UserVersion.class).value();
            } else {
                version = getClass().getAnnotation(ApiVersion.class).value();
            }
            // The reply is handled by RetrofitEncodeCallback, which gets crypt, gson and
            // User.class, so the reply reaches UserMapper through gson.
            userApi.user(version, createUserBody(username)).enqueue(new RetrofitEncodeCallback<>(crypt, gson, User.class, callback));
        }
    }

    @Override
    public final void referrer(@NonNull String data, @NonNull final ResponseCallback<Boolean> callback) {
        if (null == userApi) {
            callback.onError(new NullPointerException("User api is null."));
        } else {
            String refer;
            try {
                // If decryption fails, the error goes to the callback and no request is sent.
                refer = ReferrerUtils.decryptReferrer(crypt, data);
            } catch (Exception ex) {
                callback.onError(ex);
                return;
            }

            int version;
            if (getClass().isAnnotationPresent(ReferVersion.class)) {
                version = getClass().getAnnotation(ReferVersion.class).value();
            } else {
                version = getClass().getAnnotation(ApiVersion.class).value();
            }
            userApi.refer(version, createReferBody(refer)).enqueue(new RetrofitCallback<Boolean>(callback) {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Success is reported only for code 200. A reply of 201 or 204 still reaches
                    // onSuccess, but with false.
                    callback.onSuccess(HttpURLConnection.HTTP_OK == response.code());
                }
            });
        }
    }

    protected void onGsonBuild(@NonNull GsonBuilder builder) {
        builder.registerTypeAdapter(User.class, new UserMapper());
    }

    @NonNull
    private RequestBody createUserBody(@Nullable String username) {
        JsonObject data = new JsonObject();
        data.addProperty(KEY_APP, applicationName);
        data.addProperty(KEY_DEVICE_ID, deviceId);
        data.addProperty(KEY_OLD_DEVICE_ID, oldDeviceId);
        data.addProperty(KEY_SYSTEM, system);
        // A null username is stored as a JSON null rather than being left out.
        data.addProperty(KEY_USERNAME, username);
        // The whole JSON text is encrypted, so the server gets one opaque string.
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    @NonNull
    private RequestBody createReferBody(@NonNull String refer) {

        JsonObject data = new JsonObject();
        data.addProperty(KEY_APP, applicationName);
        data.addProperty(KEY_DEVICE_ID, deviceId);
        data.addProperty(KEY_REFER, refer);
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    public static final class UserMapper implements JsonDeserializer<User> {

        private static final String KEY_TYPE = "type";
        private static final String KEY_USERNAME = "username";
        private static final String KEY_PASSWORD = "password";
        private static final String KEY_TIMER_ENABLED = "timerEnabled";

        @Override
        public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The cast requires the reply to be a JSON object.
            JsonObject jsonUser = (JsonObject) json;

            User user = new User();
            // valueOf needs an exact constant name such as "FREE" or "PREMIUM"; any other string
            // throws IllegalArgumentException.
            user.setType(UserType.valueOf(GsonUtils.getAsString(jsonUser, KEY_TYPE)));
            user.setUsername(GsonUtils.getAsString(jsonUser, KEY_USERNAME, null));
            user.setPassword(GsonUtils.getAsString(jsonUser, KEY_PASSWORD, null));
            // true is passed as the fallback for timerEnabled, while username and password fall
            // back to null.
            user.setTimerEnabled(GsonUtils.getAsBoolean(jsonUser, KEY_TIMER_ENABLED, true));
            return user;
        }
    }

    private interface UserApi {
        @POST("user/{version}")
        Call<ResponseBody> user(@Path("version") int version, @Body RequestBody body);

        @POST("refer/{version}")
        Call<ResponseBody> refer(@Path("version") int version, @Body RequestBody body);
    }

    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ReferVersion {
        int value() default 3;
    }

    @Target({ElementType.TYPE})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface UserVersion {
        int value() default 3;
    }

    /**
     * Stays null until setDomain, and user and referrer check for that.
     */
    private UserApi userApi;
}
