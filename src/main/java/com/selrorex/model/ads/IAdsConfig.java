/*
 * Per-kind ad configs read by AdsUseCase.setConfig, which allows either to be null.
 */
package com.selrorex.model.ads;

public interface IAdsConfig {
    IBannerAd getBannerAd();

    IInterstitialAd getInterstitialAd();
}
