package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The server refused the credentials. VpnClient moves on to the next IP after the first one.
 */
public final class AuthenticationError extends VpnState.Error {
}
