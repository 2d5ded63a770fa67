/*
 * Interstitial config made of Ad's providers plus a settable minimum show interval, which is 0
 * until set.
 */
package com.selrorex.model.ads;

public final class InterstitialAd extends Ad implements IInterstitialAd {
    private long minIntervalMillis;

    @Override
    public long getMinIntervalMillis() {
        return minIntervalMillis;
    }

    public void setMinIntervalMillis(long minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }
}
