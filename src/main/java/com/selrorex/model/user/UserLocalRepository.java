/*
 * Stores the user in a private SharedPreferences file named after the package with a _user suffix.
 * The constructor first deletes keys that are no longer used. getUser then lays stored values over
 * a User from the caller, and setUser writes all four fields in a single apply. A stored type name
 * that no longer matches any UserType is logged and replaced by the default instead of failing.
 */
package com.selrorex.model.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.selrorex.utils.PreferencesUtils;

public final class UserLocalRepository implements IUserLocalRepository {

    private static final String KEY_FREE_USERNAME = "free-username";

    private static final String KEY_FREE_PASSWORD = "free-password";

    private static final String KEY_TIMER_ENABLED = "timer-enabled";

    private static final String KEY_TYPE = "type";

    private final SharedPreferences preferences;

    public UserLocalRepository(@NonNull Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_user", Context.MODE_PRIVATE);
        upgrade(preferences);
    }

    @Override
    public User getUser(@NonNull User defaultUser) {
        // Changes and returns the given object; each field keeps the caller's value when its key
        // is absent.
        defaultUser.setType(getType(defaultUser.getType()));
        defaultUser.setUsername(preferences.getString(KEY_FREE_USERNAME, defaultUser.getUsername()));
        defaultUser.setPassword(preferences.getString(KEY_FREE_PASSWORD, defaultUser.getPassword()));
        defaultUser.setTimerEnabled(preferences.getBoolean(KEY_TIMER_ENABLED, defaultUser.isTimerEnabled()));
        return defaultUser;
    }

    @Override
    public void setUser(@NonNull User user) {
        SharedPreferences.Editor editor = preferences.edit();
        // All fields go into one editor, so a single apply commits them together. The type is
        // stored by enum name, the form getType reads back.
        editor.putString(KEY_TYPE, user.getType().name());
        editor.putString(KEY_FREE_USERNAME, user.getUsername());
        editor.putString(KEY_FREE_PASSWORD, user.getPassword());
        editor.putBoolean(KEY_TIMER_ENABLED, user.isTimerEnabled());
        editor.apply();
    }

    // Drops keys that are no longer used.
    private void upgrade(@NonNull SharedPreferences preferences) {
        SharedPreferences.Editor editor = null;
        editor = PreferencesUtils.remove(preferences, "premium-username", editor);
        editor = PreferencesUtils.remove(preferences, "premium-password", editor);
        editor = PreferencesUtils.remove(preferences, "traffic-limit", editor);
        editor = PreferencesUtils.remove(preferences, "traffic-used", editor);
        // apply runs only if at least one removal produced an editor, so nothing is written when
        // there was nothing to drop.
        if (editor != null) {
            editor.apply();
        }
    }

    private UserType getType(@NonNull UserType defaultValue) {
        UserType result = defaultValue;
        // contains keeps the null fallback away from valueOf, and the catch handles names of
        // renamed or removed constants. For example, a stored name with no matching constant
        // yields defaultValue.
        if (preferences.contains(KEY_TYPE)) {
            try {
                result = UserType.valueOf(preferences.getString(KEY_TYPE, null));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
