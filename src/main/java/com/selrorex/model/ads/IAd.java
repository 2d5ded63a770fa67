/*
 * An ad config's providers; Type names the two ad kinds.
 */
package com.selrorex.model.ads;

public interface IAd {
    IAdProvider[] getProviders();

    enum Type {
        BANNER,
        INTERSTITIAL
    }
}
