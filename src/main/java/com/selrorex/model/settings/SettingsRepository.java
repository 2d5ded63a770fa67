/*
 * Stores settings in a private SharedPreferences file named after the package with a _settings
 * suffix. getSettings copies stored values onto a Settings object from the caller, which keeps its
 * own value wherever nothing is stored, so the defaults come from the caller. Every setter writes
 * through apply. For client type, protocol and split tunneling, a null removes the key, and the
 * has-methods then report that key as absent.
 */
package com.selrorex.model.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.VpnClientType;

public final class SettingsRepository implements ISettingsRepository {

    private static final String KEY_ONE_CLICK_CONNECT = "one-click-connect";

    private static final String KEY_CONNECT_ON_BOOT = "connect-on-boot";

    /**
     * This key string is what identifies values already written on devices; changing it would
     * leave those values unread.
     */
    private static final String KEY_VPN_CLIENT_TYPE = "vpn-client-getType";

    private static final String KEY_PROTOCOL = "protocol";

    private static final String KEY_SPLIT_TUNNELING = "split-tunneling";

    private final SharedPreferences preferences;

    public SettingsRepository(@NonNull Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_settings", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public Settings getSettings(@NonNull Settings defaultSettings) {
        defaultSettings.setOneClickConnect(preferences.getBoolean(KEY_ONE_CLICK_CONNECT, defaultSettings.isOneClickConnect()));
        defaultSettings.setConnectOnBoot(preferences.getBoolean(KEY_CONNECT_ON_BOOT, defaultSettings.isConnectOnBoot()));
        if (preferences.contains(KEY_VPN_CLIENT_TYPE)) {
            // The value is stored as the enum name. A stored name that matches no constant makes
            // valueOf throw IllegalArgumentException out of this method.
            defaultSettings.setVpnClientType(VpnClientType.valueOf(preferences.getString(KEY_VPN_CLIENT_TYPE, null)));
        }
        if (preferences.contains(KEY_PROTOCOL)) {
            defaultSettings.setProtocol(Protocol.valueOf(preferences.getString(KEY_PROTOCOL, null)));
        }
        // After setSplitTunneling(null) removes the key, this returns the caller's default again.
        // For example, a default of false stays false even if true was stored earlier.
        defaultSettings.setSplitTunneling(preferences.getBoolean(KEY_SPLIT_TUNNELING, defaultSettings.isSplitTunneling()));
        return defaultSettings;
    }

    @Override
    public void setOneClickConnect(boolean oneClickConnect) {
        preferences.edit().putBoolean(KEY_ONE_CLICK_CONNECT, oneClickConnect).apply();
    }

    @Override
    public void setConnectOnBoot(boolean connectOnBoot) {
        preferences.edit().putBoolean(KEY_CONNECT_ON_BOOT, connectOnBoot).apply();
    }

    @Override
    public void setVpnClientType(@Nullable VpnClientType vpnClientType) {
        // Null removes the key rather than storing a placeholder, so hasVpnClientType turns false
        // and the next getSettings keeps the caller's default.
        SharedPreferences.Editor editor = preferences.edit();
        if (vpnClientType != null) {
            editor.putString(KEY_VPN_CLIENT_TYPE, vpnClientType.name());
        } else {
            editor.remove(KEY_VPN_CLIENT_TYPE);
        }
        editor.apply();
    }

    @Override
    public void setProtocol(@Nullable Protocol protocol) {
        SharedPreferences.Editor editor = preferences.edit();
        if (protocol != null) {
            editor.putString(KEY_PROTOCOL, protocol.name());
        } else {
            editor.remove(KEY_PROTOCOL);
        }
        editor.apply();
    }

    @Override
    public void setSplitTunneling(@Nullable Boolean vpnSplitTunneling) {
        SharedPreferences.Editor editor = preferences.edit();
        // The Boolean is unboxed only when it is non-null. Null removes the key, so the default
        // applies again on the next load.
        if (vpnSplitTunneling != null) {
            editor.putBoolean(KEY_SPLIT_TUNNELING, vpnSplitTunneling);
        } else {
            editor.remove(KEY_SPLIT_TUNNELING);
        }
        editor.apply();
    }

    @Override
    public boolean hasVpnClientType() {
        return preferences.contains(KEY_VPN_CLIENT_TYPE);
    }

    @Override
    public boolean hasProtocol() {
        return preferences.contains(KEY_PROTOCOL);
    }

    @Override
    public boolean hasSplitTunneling() {
        return preferences.contains(KEY_SPLIT_TUNNELING);
    }
}
