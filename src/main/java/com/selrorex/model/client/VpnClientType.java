/*
 * Lists the VPN client kinds and maps each one to a display label; null and UNKNOWN both get the
 * "Unknown" label.
 */
package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum VpnClientType {
    UNKNOWN,
    OPEN_VPN,
    IPSEC;
    private static final String LABEL_UNKNOWN = "Unknown";
    private static final String LABEL_OPEN_VPN = "OpenVPN(AES-256)";
    private static final String LABEL_IPSEC = "IPsec(AES-256)";

    @NonNull
    public static String getLabel(@Nullable VpnClientType vpnClientType) {
        // Checked before the switch because switching on a null enum throws NullPointerException.
        if (vpnClientType == null) {
            return LABEL_UNKNOWN;
        }
        switch (vpnClientType) {
            case OPEN_VPN:
                return LABEL_OPEN_VPN;
            case IPSEC:
                return LABEL_IPSEC;
            default:
                return LABEL_UNKNOWN;
        }
    }
}
