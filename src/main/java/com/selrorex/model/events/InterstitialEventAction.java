/*
 * Mutable implementation of the interstitial event action: the setters store the flag and the
 * provider array, and the getters return them unchanged.
 */
package com.selrorex.model.events;

import com.selrorex.model.ads.IAdProvider;

public final class InterstitialEventAction extends EventAction implements IInterstitialEventAction {

    private boolean showForce;

    private IAdProvider[] adProviders;

    @Override
    public boolean isShowForce() {
        return showForce;
    }

    @Override
    public IAdProvider[] getAdProviders() {
        return adProviders;
    }

    public void setShowForce(boolean showForce) {
        this.showForce = showForce;
    }

    /**
     * Only the array reference is stored, so later changes the caller makes to the array show
     * through getAdProviders.
     */
    public void setAdProviders(IAdProvider[] adProviders) {
        this.adProviders = adProviders;
    }
}
