/*
 * Keeps the popup url hash in a private SharedPreferences file named after the package, so the
 * hash survives app restarts.
 */
package com.selrorex.model.browser_popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class BrowserPopupLocalRepository implements IBrowserPopupLocalRepository {

    private static final String KEY_URL_HASH = "url_hash";

    private final SharedPreferences preferences;

    public BrowserPopupLocalRepository(@NonNull Context context) {
        // The name suffix keeps this file apart from the app's other preference files.
        preferences = context.getSharedPreferences(context.getPackageName() + "_browser_popup", Context.MODE_PRIVATE);
    }

    @Override
    @Nullable
    public String getUrlHash() {
        // Returns null until a hash has been stored.
        return preferences.getString(KEY_URL_HASH, null);
    }

    /**
     * apply writes to disk asynchronously, but a getUrlHash right after it already sees the new
     * value in memory.
     */
    @Override
    public void setUrlHash(@Nullable String urlHash) {
        // A null hash removes the key.
        preferences.edit().putString(KEY_URL_HASH, urlHash).apply();
    }
}
