package com.selrorex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Locale;
import java.util.UUID;

public final class AppUtils {

    private static final String KEY_DEVICE_ID = "device-id";

    private static final String FORMAT_APP_INFO = "System: %s\nModel: %s\nApplication: %s\nVersion: %s\nDevice id: %s";

    private AppUtils() {

    }

    /**
     * A random id made on the first call and kept in the app's preferences, so it stays the same
     * until the app's data is cleared.
     */
    @NonNull
    public static synchronized String getDeviceId(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_app", Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            // commit() so that the id is on disk before anything is sent with it.
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    /**
     * One line per part, for support requests.
     */
    @NonNull
    public static String getAppInfo(@NonNull String system, @NonNull String model, @NonNull String applicationName,
                                    @NonNull String version, @NonNull String deviceId) {
        return String.format(Locale.ENGLISH, FORMAT_APP_INFO, system, model, applicationName, version, deviceId);
    }
}
