/*
 * Sends analytics: named events, screen views with an optional name, and events carrying an ad's
 * details.
 */
package com.selrorex.model.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.ads.IAdInfo;

public interface IAnalyticsUseCase {

    void event(@NonNull String event);

    void screen(@Nullable String name);

    void event(@NonNull String event, @NonNull IAdInfo info);
}
