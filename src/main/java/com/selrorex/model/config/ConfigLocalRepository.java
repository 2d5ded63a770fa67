/*
 * Persists one config and its last load time in the given SharedPreferences. setConfig serializes
 * the config to JSON with Gson, encrypts it and stores the string; getConfig decrypts and parses
 * it back. Both use the ConfigClass type found on the runtime class, so the two directions agree
 * on the type. gson and crypt are inherited from ConfigRepository.
 */
package com.selrorex.model.config;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.crypt.ICrypt;

/**
 * Stores the config as encrypted JSON, written and read with the ConfigClass type and mapper of
 * the runtime class, together with the last load time.
 */
public class ConfigLocalRepository<C extends Config> extends ConfigRepository implements IConfigLocalRepository<C> {

    private static final String KEY_CONFIG = "config";
    private static final String KEY_LAST_LOAD_TIME_MILLIS = "last_load_time_millis";

    private final SharedPreferences preferences;

    public ConfigLocalRepository(@NonNull ICrypt crypt, @NonNull SharedPreferences preferences) {
        super(crypt);
        this.preferences = preferences;
    }

    @Override
    @Nullable
    public C getConfig() {
        String data = preferences.getString(KEY_CONFIG, null);
        if (data != null) {
            try {
                // The unchecked cast relies on the annotated type being C; read, decrypt and parse
                // errors all land in the catch below.
                return (C) gson.fromJson(crypt.decrypt(data), getClass().getAnnotation(ConfigClass.class).value());
            } catch (Exception e) {
                // An unreadable config counts as none stored.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setConfig(@NonNull C config) {
        // Serializing with the annotated type, not the config object's own class, keeps the JSON
        // in the shape getConfig parses.
        String json = gson.toJson(config, getClass().getAnnotation(ConfigClass.class).value());
        preferences.edit().putString(KEY_CONFIG, crypt.encrypt(json)).apply();
    }

    @Override
    public long getLastLoadTimeMillis() {
        return preferences.getLong(KEY_LAST_LOAD_TIME_MILLIS, 0L);
    }

    @Override
    public void setLastLoadTimeMillis(long lastLoadTimeMillis) {
        // apply stores asynchronously, but reads through this preferences object see the new value
        // at once.
        preferences.edit().putLong(KEY_LAST_LOAD_TIME_MILLIS, lastLoadTimeMillis).apply();
    }
}
