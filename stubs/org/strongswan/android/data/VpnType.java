/*
 * Stand-in for the strongSwan engine's VPN type (org.strongswan.android.data.VpnType), used by
 * org.strongswan.android.StrongswanVpnClient for its profile.
 */
package org.strongswan.android.data;

public enum VpnType {
    /** IKEv2 with EAP (username and password) authentication of the client. */
    IKEV2_EAP
}
