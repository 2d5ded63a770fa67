/*
 * What observers learn about an ad: its network and its kind.
 */
package com.selrorex.model.ads;

import android.support.annotation.NonNull;

public interface IAdInfo {
    @NonNull
    IAdProvider.Type providerType();

    @NonNull
    IAd.Type type();
}
