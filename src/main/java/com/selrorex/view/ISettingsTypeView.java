/*
 * Contract for a settings screen that also follows VPN state and receives the available protocols,
 * client types and current settings.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.settings.ISettings;

public interface ISettingsTypeView extends IVpnStateView {

    void onProtocols(@NonNull Protocol[] protocols);

    void onVpnClientTypes(@NonNull VpnClientType[] vpnClientTypes);

    void onSettings(@NonNull ISettings settings);
}
