/*
 * Mutable holder for the selected client type, the offered types and the OpenVPN and IPsec
 * configs. The no-argument constructor selects OpenVPN and offers it as the only type, yet still
 * builds an IPsec config, so a getter never returns null with the defaults. The full constructor
 * and the setters store whatever they are given without checks, so null values are possible. The
 * selected type is not required to appear in the offered list. The offered-types array is stored
 * and returned by reference, so a caller that changes its elements changes this config.
 */
package com.selrorex.model.client;

public final class VpnClientsConfig implements IVpnClientsConfig {

    private VpnClientType vpnClientType;
    private VpnClientType[] vpnClientTypes;
    private IOpenVpnClientConfig openVpnClientConfig;
    private IIPsecClientConfig ipsecClientConfig;

    public VpnClientsConfig() {
        this(
                VpnClientType.OPEN_VPN,
                new VpnClientType[]{
                        VpnClientType.OPEN_VPN
                },
                new OpenVpnClientConfig(),
                new IPsecClientConfig()
        );
    }

    public VpnClientsConfig(VpnClientType vpnClientType,
                            VpnClientType[] vpnClientTypes,
                            IOpenVpnClientConfig openVpnClientConfig,
                            IIPsecClientConfig ipsecClientConfig) {
        this.vpnClientType = vpnClientType;
        this.vpnClientTypes = vpnClientTypes;
        this.openVpnClientConfig = openVpnClientConfig;
        this.ipsecClientConfig = ipsecClientConfig;
    }

    @Override
    public VpnClientType getVpnClientType() {
        return vpnClientType;
    }

    @Override
    public VpnClientType[] getVpnClientTypes() {
        return vpnClientTypes;
    }

    @Override
    public IOpenVpnClientConfig getOpenVpnClientConfig() {
        return openVpnClientConfig;
    }

    @Override
    public IIPsecClientConfig getIPsecClientConfig() {
        return ipsecClientConfig;
    }

    public void setVpnClientType(VpnClientType vpnClientType) {
        this.vpnClientType = vpnClientType;
    }

    public void setVpnClientTypes(VpnClientType[] vpnClientTypes) {
        this.vpnClientTypes = vpnClientTypes;
    }

    public void setOpenVpnClientConfig(IOpenVpnClientConfig openVpnClientConfig) {
        this.openVpnClientConfig = openVpnClientConfig;
    }

    public void setIpsecClientConfig(IIPsecClientConfig ipsecClientConfig) {
        this.ipsecClientConfig = ipsecClientConfig;
    }

}
