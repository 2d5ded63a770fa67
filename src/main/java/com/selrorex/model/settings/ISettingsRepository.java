/*
 * Persistence contract for settings: getSettings lays stored values over the Settings object
 * passed in, the setters store values, and the has-methods report whether a value is stored.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.VpnClientType;

public interface ISettingsRepository {

    @NonNull
    Settings getSettings(@NonNull Settings settings);

    void setOneClickConnect(boolean oneClickConnect);

    void setConnectOnBoot(boolean connectOnBoot);

    void setVpnClientType(@Nullable VpnClientType vpnClientType);

    void setProtocol(@Nullable Protocol protocol);

    void setSplitTunneling(@Nullable Boolean vpnSplitTunneling);

    boolean hasVpnClientType();

    boolean hasProtocol();

    boolean hasSplitTunneling();
}
