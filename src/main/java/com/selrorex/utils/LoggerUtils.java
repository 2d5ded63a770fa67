package com.selrorex.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

/**
 * Debug logging that stays off until init is called.
 */
public final class LoggerUtils {

    private static final String DEFAULT_TAG = "selrorex";

    private static volatile String tag;

    private static volatile boolean enabled;

    private LoggerUtils() {

    }

    /**
     * Turns debug logging on. An empty tag gives the default one.
     */
    public static void init(@Nullable String tag) {
        LoggerUtils.tag = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
        enabled = true;
    }

    public static void debug(@Nullable String message) {
        if (enabled) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
