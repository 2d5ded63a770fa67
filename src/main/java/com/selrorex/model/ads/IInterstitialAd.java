/*
 * Interstitial config adding the minimum millis between unforced shows; 0 means no throttling.
 */
package com.selrorex.model.ads;

public interface IInterstitialAd extends IAd {
    long getMinIntervalMillis();
}
