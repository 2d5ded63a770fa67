/*
 * Sends analytics events to Firebase Analytics: plain named events, screen views that carry the
 * screen name, and ad events whose name is built from the ad's provider, type and event. The
 * device id is set once as a user property when the instance is built, so every later event
 * carries it.
 */
package com.selrorex.app.interactor;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.ads.IAdInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public final class FirebaseAnalyticsUseCase implements IFirebaseAnalyticsUseCase {

    /**
     * Joins provider, type and event with underscores; for a provider named P, a type named T and
     * event click, the name becomes p_t_click.
     */
    private static final String FORMAT_AD_EVENT = "%s_%s_%s"; // provider_type_event_name

    private final FirebaseAnalytics analytics;

    public FirebaseAnalyticsUseCase(@NonNull Context context, @NonNull String deviceId) {
        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setUserProperty("device_id", deviceId);
    }

    @Override
    public void event(@NonNull String event) {
        analytics.logEvent(event, null);
    }

    @Override
    public void screen(@Nullable String screen) {
        Bundle data = new Bundle();
        data.putString("screen_name", screen);
        analytics.logEvent("screen_view", data);
    }

    @Override
    public void event(@NonNull String event, @NonNull IAdInfo info) {
        String type = info.type().name().toLowerCase(Locale.ENGLISH);
        String provider = info.providerType().name().toLowerCase(Locale.ENGLISH);
        String eventName = String.format(Locale.ENGLISH, FORMAT_AD_EVENT, provider, type, event);
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("provider", provider);
        analytics.logEvent(eventName, data);
    }
}
