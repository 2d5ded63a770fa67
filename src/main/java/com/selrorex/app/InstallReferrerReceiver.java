package com.selrorex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrorex.ApplicationDelegate;

/**
 * Hands the store's install referrer to the application, which reports it to the user service.
 */
public final class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private static final String EXTRA_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String referrer = intent.getStringExtra(EXTRA_REFERRER);
        // onReferrer takes no null, so a broadcast without a referrer is dropped.
        if (ACTION_INSTALL_REFERRER.equals(intent.getAction()) && !TextUtils.isEmpty(referrer)
                && context.getApplicationContext() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) context.getApplicationContext()).onReferrer(referrer);
        }
    }
}
