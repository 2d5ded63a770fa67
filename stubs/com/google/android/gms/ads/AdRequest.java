/*
 * Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest and its
 * Builder). A request carries nothing here; the error codes are those that the stand-in ads
 * report to AdListener.onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.support.annotation.NonNull;

public final class AdRequest {

    /** The request was invalid, e.g. the ad unit id is missing. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {

        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
