package org.strongswan.android;

import android.support.annotation.NonNull;

import com.android.lib_vpn.IVpnClient;

/**
 * A VPN client for the strongSwan (IKEv2) engine.
 */
public interface IStrongswanVpnClient extends IVpnClient {

    /**
     * The identity the server must present (IKEv2 remote id), stored in the client's profile.
     */
    void setRemoteId(@NonNull String remoteId);
}
