package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The device has no active network connection.
 */
public final class NoNetworkError extends VpnState.Error {
}
