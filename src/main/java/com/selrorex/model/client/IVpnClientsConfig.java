/*
 * Exposes the selected VPN client type, the offered types and per-protocol configuration objects.
 */
package com.selrorex.model.client;

public interface IVpnClientsConfig {
    VpnClientType getVpnClientType();

    VpnClientType[] getVpnClientTypes();

    IOpenVpnClientConfig getOpenVpnClientConfig();

    IIPsecClientConfig getIPsecClientConfig();
}
