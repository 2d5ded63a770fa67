/*
 * Settings contract that keeps in-memory settings, persists changes and tells registered observers
 * when the client type, protocol or split tunneling changes. The byUser flag marks a change as the
 * user's own choice, and the hasUser methods report whether such a choice is stored.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.VpnClientType;

public interface ISettingsUseCase {

    void register(@NonNull Observer observer);

    void unregister(@NonNull Observer observer);

    @NonNull
    ISettings getSettings();

    void setOneClickConnect(boolean oneClickConnect);

    void setConnectOnBoot(boolean connectOnBoot);

    void setVpnClientType(@NonNull VpnClientType vpnClientType, boolean byUser);

    void setProtocol(@NonNull Protocol protocol, boolean byUser);

    void setSplitTunneling(boolean splitTunneling, boolean byUser);

    boolean hasUserVpnClientType();

    boolean hasUserProtocol();

    boolean hasUserSplitTunneling();

    /**
     * Each callback receives the whole settings object plus the new value of the field that
     * changed.
     */
    interface Observer {

        void onVpnClientTypeChanged(@NonNull ISettings settings, @NonNull VpnClientType vpnClientType);

        void onProtocolChanged(@NonNull ISettings settings, @NonNull Protocol protocol);

        void onSplitTunnelingChanged(@NonNull ISettings settings, boolean vpnSplitTunneling);
    }
}
