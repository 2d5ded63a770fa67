/*
 * A mutable holder for the OpenVPN section of the config, read through IOpenVpnClientConfig and
 * filled through its setters.
 */
package com.selrorex.model.client;

import com.android.lib_vpn.Protocol;

/**
 * Mutable holder. Defaults to UDP, with UDP and TCP offered and no user prefix.
 */
public final class OpenVpnClientConfig implements IOpenVpnClientConfig {

    private Protocol protocol = Protocol.UDP;
    /**
     * setProtocols keeps the array it is given without copying it, so a caller that changes that
     * array also changes what getProtocols returns.
     */
    private Protocol[] protocols = {Protocol.UDP, Protocol.TCP};
    /**
     * Null unless it is set.
     */
    private String userPrefix;

    @Override
    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public Protocol[] getProtocols() {
        return protocols;
    }

    @Override
    public String getUserPrefix() {
        return userPrefix;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setProtocols(Protocol[] protocols) {
        this.protocols = protocols;
    }

    public void setUserPrefix(String userPrefix) {
        this.userPrefix = userPrefix;
    }
}
