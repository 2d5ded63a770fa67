/*
 * Marks an IAd as banner configuration.
 */
package com.selrorex.model.ads;

public interface IBannerAd extends IAd {
}
