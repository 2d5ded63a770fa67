/*
 * Banner config: Ad's providers, typed as IBannerAd.
 */
package com.selrorex.model.ads;

public final class BannerAd extends Ad implements IBannerAd {
}
