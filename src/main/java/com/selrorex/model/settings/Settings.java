/*
 * Holds the user's settings in mutable form behind the read-only ISettings view. Callers holding
 * the concrete class change fields through plain setters that do not check or link values. The
 * version is the only value passed in; every other field starts from a default.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.VpnClientType;

/**
 * Starts with the defaults: both connect flags off, OpenVPN over UDP, no split tunneling. The
 * version is fixed at creation and never stored.
 */
public final class Settings implements ISettings {

    /**
     * The version is final and set only in the constructor, so no setter can change it.
     */
    private final String version;

    private boolean oneClickConnect;

    private boolean connectOnBoot;

    private VpnClientType vpnClientType = VpnClientType.OPEN_VPN;

    private Protocol protocol = Protocol.UDP;

    private boolean splitTunneling;

    /**
     * The constructor takes only the version; every other field keeps its field default until a
     * setter runs.
     */
    public Settings(@NonNull String version) {
        this.version = version;
    }

    @Override
    public boolean isOneClickConnect() {
        return oneClickConnect;
    }

    @Override
    public boolean isConnectOnBoot() {
        return connectOnBoot;
    }

    @NonNull
    @Override
    public VpnClientType getVpnClientType() {
        return vpnClientType;
    }

    @NonNull
    @Override
    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public boolean isSplitTunneling() {
        return splitTunneling;
    }

    @NonNull
    @Override
    public String getVersion() {
        return version;
    }

    public void setOneClickConnect(boolean oneClickConnect) {
        this.oneClickConnect = oneClickConnect;
    }

    public void setConnectOnBoot(boolean connectOnBoot) {
        this.connectOnBoot = connectOnBoot;
    }

    /**
     * The setters are independent: changing the client type leaves the protocol and
     * split-tunneling values stored, so switching back restores them.
     */
    public void setVpnClientType(@NonNull VpnClientType vpnClientType) {
        this.vpnClientType = vpnClientType;
    }

    public void setProtocol(@NonNull Protocol protocol) {
        this.protocol = protocol;
    }

    public void setSplitTunneling(boolean splitTunneling) {
        this.splitTunneling = splitTunneling;
    }
}
