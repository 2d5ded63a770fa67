package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * connect was called with no address to connect to.
 */
public final class EmptyAddressError extends VpnState.Error {
}
