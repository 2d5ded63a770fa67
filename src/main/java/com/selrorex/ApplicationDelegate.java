/*
 * Callbacks for app launch, foreground changes, referrer strings and boot.
 */
package com.selrorex;

import android.support.annotation.NonNull;

public interface ApplicationDelegate {
    void onAppLaunched();

    void onAppForeground(boolean state);

    void onReferrer(@NonNull String referrer);

    void onBoot();
}
