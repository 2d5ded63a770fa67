package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The server could not be reached. VpnClient moves on to the next IP, then the next address.
 */
public final class NoConnectionError extends VpnState.Error {
}
