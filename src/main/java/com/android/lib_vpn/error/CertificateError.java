package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * The server's certificate was not trusted (IPsec); the application downloads the CA certificate again.
 */
public final class CertificateError extends VpnState.Error {
}
