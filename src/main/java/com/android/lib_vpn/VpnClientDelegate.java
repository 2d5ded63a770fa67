package com.android.lib_vpn;

import android.app.Activity;
import android.app.Notification;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What the VPN services ask of the application: implemented by the Application class, which the
 * services reach through getApplication().
 */
public interface VpnClientDelegate {

    /**
     * The ongoing notification a VPN service shows while it runs.
     *
     * @param text      the current status
     * @param ticker    shown once when the status changes, if not empty
     * @param timestamp the notification time, or 0 for now
     */
    @NonNull
    Notification getVpnStatusNotification(@NonNull String text, @Nullable String ticker, long timestamp);

    /**
     * The activity that the notification opens.
     */
    @NonNull
    Class<? extends Activity> getMainActivity();
}
