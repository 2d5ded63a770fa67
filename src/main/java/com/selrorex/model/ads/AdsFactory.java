/*
 * Builds the ad view for a provider; a null result means there is none, and AdsUseCase then loads
 * nothing.
 */
package com.selrorex.model.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface AdsFactory {
    @Nullable
    IBannerAdView createBanner(@NonNull Context context, @NonNull IAdProvider provider);

    @Nullable
    IInterstitialAdView createInterstitial(@NonNull Context context, @NonNull IAdProvider provider);
}
