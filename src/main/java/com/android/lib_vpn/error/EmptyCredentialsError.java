package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * connect was called without a username or password; the application reloads the user.
 */
public final class EmptyCredentialsError extends VpnState.Error {
}
