package com.selrorex.view;

/**
 * Settings screen host: it follows both the VPN state and the user type.
 */
public interface ISettingsView extends IVpnStateView, IUserTypeView {
}
