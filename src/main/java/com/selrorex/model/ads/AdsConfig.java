/*
 * Mutable pair of banner and interstitial configs; either may stay null, and AdsUseCase then loads
 * no view of that kind and uses a zero interstitial interval.
 */
package com.selrorex.model.ads;

public final class AdsConfig implements IAdsConfig {
    private IBannerAd bannerAd;
    private IInterstitialAd interstitialAd;

    @Override
    public IBannerAd getBannerAd() {
        return bannerAd;
    }

    @Override
    public IInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setBannerAd(IBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setInterstitialAd(IInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
