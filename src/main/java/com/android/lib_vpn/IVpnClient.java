/*
 * Declares the operations a VPN client exposes: connecting, disconnecting, rotating the server IP,
 * reading the current state, and configuring addresses, credentials, port, protocol, split
 * tunneling and a profile stream, with Listener receiving state changes.
 */
package com.android.lib_vpn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;

public interface IVpnClient {

    void connect();

    void disconnect();

    void changeIp();

    @NonNull
    VpnState getState();

    void setListener(@Nullable Listener listener);

    void setAddresses(@Nullable String[] addresses);

    void setUsername(@Nullable String username);

    void setPassword(@Nullable String password);

    void setPort(@Nullable String port);

    void setSplitTunneling(boolean state);

    void setProtocol(@NonNull Protocol protocol);

    void setProfile(@NonNull InputStream profile) throws Exception;

    interface Listener {
        void onVpnStateChanged(@NonNull IVpnClient client, @NonNull VpnState state);
    }
}
