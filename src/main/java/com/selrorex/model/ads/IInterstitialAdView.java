/*
 * An IAdView shown full screen: it is loaded first, then show is called, and its Listener hears
 * each step.
 */
package com.selrorex.model.ads;

import android.support.annotation.Nullable;

public interface IInterstitialAdView extends IAdView {

    void setListener(@Nullable Listener listener);

    /**
     * Shows a loaded interstitial full screen.
     */
    void show();

    interface Listener extends IAdView.Listener<IInterstitialAdView> {

    }
}
