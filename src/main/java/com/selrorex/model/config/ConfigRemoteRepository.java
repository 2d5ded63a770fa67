/*
 * Fetches the config from a server and turns the reply into the configured class. getConfig builds
 * a Retrofit client for the given domain and posts an encrypted JSON body naming the app and the
 * device to config/{appName}/{version}. RetrofitEncodeCallback then uses the shared crypt and the
 * Gson built in ConfigRepository to produce an instance of the class named by @ConfigClass. The
 * version comes from @ConfigVersion on the runtime class if present, otherwise from @ApiVersion.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitEncodeCallback;
import com.google.gson.JsonObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiVersion
public class ConfigRemoteRepository<C extends Config> extends ConfigRepository implements IConfigRemoteRepository<C> {
    /**
     * Plain text because the body is the encrypted string produced by crypt, not raw JSON.
     */
    protected static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain");
    protected static final String KEY_APP = "app";
    protected static final String KEY_DEVICE_ID = "device_id";

    private interface Api {
        @POST("config/{appName}/{version}")
        Call<ResponseBody> config(
                @Path("appName") String appName,
                @Path("version") int version,
                @Body RequestBody encodedData
        );
    }

    protected final String applicationName;
    protected final String deviceId;

    public ConfigRemoteRepository(@NonNull ICrypt crypt,
                                  @NonNull String applicationName,
                                  @NonNull String deviceId) {
        super(crypt);
        this.applicationName = applicationName;
        this.deviceId = deviceId;
    }

    @Override
    public final void getConfig(@NonNull String domain, @NonNull ResponseCallback<C> callback) {
        // ConfigVersion is not marked @Inherited, so it counts only when declared on the exact
        // runtime class; a subclass annotated @ConfigVersion with no value sends version 3.
        int version;
        if (getClass().isAnnotationPresent(ConfigVersion.class)) {
            version = getClass().getAnnotation(ConfigVersion.class).value();
        } else {
            // Falls back to ApiVersion, which this class itself carries.
            version = getClass().getAnnotation(ApiVersion.class).value();
        }

        // A fresh Retrofit instance is built per call, so each load can target a different domain;
        // enqueue runs the request asynchronously and reports through the callback.
        new Retrofit.Builder()
                .baseUrl(domain)
                .build()
                .create(Api.class)
                .config(applicationName, version, createConfigBody())
                .enqueue(new RetrofitEncodeCallback<C>(
                        crypt,
                        gson,
                        getClass().getAnnotation(ConfigClass.class).value(),
                        callback)
                );
    }

    /**
     * Builds JSON of the form {"app": applicationName, "device_id": deviceId} and sends it
     * encrypted by crypt.
     */
    private RequestBody createConfigBody() {
        JsonObject data = new JsonObject();
        data.addProperty(KEY_APP, applicationName);
        data.addProperty(KEY_DEVICE_ID, deviceId);
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    /**
     * RUNTIME retention is required because getConfig reads this annotation by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface ConfigVersion {
        int value() default 3;
    }
}
