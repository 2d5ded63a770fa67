package com.selrorex.utils;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class PreferencesUtils {

    private PreferencesUtils() {

    }

    /**
     * Removes key when it is stored. An editor is created only then, so the result stays null
     * while nothing needs writing. The caller applies the returned editor.
     */
    @Nullable
    public static SharedPreferences.Editor remove(@NonNull SharedPreferences preferences,
                                                  @NonNull String key,
                                                  @Nullable SharedPreferences.Editor editor) {
        if (preferences.contains(key)) {
            if (editor == null) {
                editor = preferences.edit();
            }
            editor.remove(key);
        }
        return editor;
    }
}
