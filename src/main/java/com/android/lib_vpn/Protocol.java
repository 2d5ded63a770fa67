package com.android.lib_vpn;

/**
 * Transport of a VPN connection. Stored and restored by name.
 */
public enum Protocol {
    UDP,
    TCP
}
