/*
 * Ad controller contract covering observers, config, banner access, interstitial showing and
 * foreground state, implemented by AdsUseCase.
 */
package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IAdsUseCase {
    void register(@NonNull Observer observer);

    void unregister(@NonNull Observer observer);

    void setConfig(@NonNull IAdsConfig config);

    @Nullable
    IBannerAdView getPreloadBannerAdView();

    void showInterstitial(@Nullable IAdProvider[] providers, boolean showForce);

    void setForeground(boolean foreground);

    /**
     * Notified of opened and clicked events from every ad view, with the view passed as IAdInfo.
     */
    interface Observer {
        void onAdOpened(@NonNull IAdInfo adInfo);

        void onAdClicked(@NonNull IAdInfo adInfo);
    }
}
