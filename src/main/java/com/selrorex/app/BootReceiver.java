package com.selrorex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrorex.ApplicationDelegate;

/**
 * Hands the boot broadcast to the application, which connects if connect on boot is set.
 */
public final class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the boot action counts; the application is told only if it is an
        // ApplicationDelegate.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && context.getApplicationContext() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) context.getApplicationContext()).onBoot();
        }
    }
}
