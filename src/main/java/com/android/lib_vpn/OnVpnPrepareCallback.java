package com.android.lib_vpn;

/**
 * Answer to VpnPrepareActivity.prepare.
 */
public interface OnVpnPrepareCallback {

    /**
     * The app may establish a VPN now.
     */
    void onVpnPrepared();

    /**
     * The user refused or the permission request could not be made.
     */
    void onVpnInterrupted();
}
