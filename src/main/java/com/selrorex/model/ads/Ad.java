/*
 * Holds an ad's provider array and hands back the same array, not a copy.
 */
package com.selrorex.model.ads;

public class Ad implements IAd {
    private IAdProvider[] providers;

    @Override
    public IAdProvider[] getProviders() {
        return providers;
    }

    public void setProviders(IAdProvider[] providers) {
        this.providers = providers;
    }
}
