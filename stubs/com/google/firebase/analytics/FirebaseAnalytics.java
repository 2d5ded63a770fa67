/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): each event
 * and user property is written to android.util.Log under the tag "FirebaseAnalytics".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }

    /**
     * Only writes a log line and sends nothing, unlike Firebase Analytics, which records events
     * for upload.
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        StringBuilder line = new StringBuilder("event ").append(name);
        if (params != null) {
            String separator = " {";
            for (String key : params.keySet()) {
                line.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
            line.append(params.isEmpty() ? "" : "}");
        }
        Log.i(TAG, line.toString());
    }
}
