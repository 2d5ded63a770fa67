/*
 * Stand-in for the strongSwan engine's profile (org.strongswan.android.data.VpnProfile): the
 * values StrongswanVpnClient sets and the engine stand-in (CharonVpnService) reads.
 */
package org.strongswan.android.data;

public class VpnProfile {

    private long id = -1;
    private String name;
    private VpnType vpnType;
    private String gateway;
    private String username;
    private String password;
    private String certificateAlias;
    private String remoteId;
    private int splitTunneling;

    /**
     * The stored row, or -1 while the profile is not stored.
     */
    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VpnType getVpnType() {
        return vpnType;
    }

    public void setVpnType(VpnType vpnType) {
        this.vpnType = vpnType;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Alias of the CA certificate in the "LocalCertificateStore" key store.
     */
    public String getCertificateAlias() {
        return certificateAlias;
    }

    public void setCertificateAlias(String certificateAlias) {
        this.certificateAlias = certificateAlias;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    /**
     * Split tunneling flags: 0 for none, 1 for IPv4, 2 for IPv6 (StrongswanVpnClient sets 3).
     */
    public int getSplitTunneling() {
        return splitTunneling;
    }

    public void setSplitTunneling(int splitTunneling) {
        this.splitTunneling = splitTunneling;
    }
}
