/*
 * Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener): the
 * callbacks of AdView and InterstitialAd. Like the original it is an adapter whose callbacks do
 * nothing until overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * @param errorCode one of AdRequest's ERROR_CODE_ values
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
