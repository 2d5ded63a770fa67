/*
 * Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads.InterstitialAd).
 * No ad network is asked: a load reports onAdLoaded on the main looper (onAdFailedToLoad without
 * an ad unit id); show reports onAdOpened and, as nothing covers the screen, onAdClosed after it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    @Nullable
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(@NonNull Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(@Nullable AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(@NonNull AdRequest request) {
        if (loading || loaded) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                } else {
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad once; without one it does nothing.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
