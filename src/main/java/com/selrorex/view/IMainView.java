package com.selrorex.view;

/**
 * Main screen host: it follows both the VPN state and the user type.
 */
public interface IMainView extends IVpnStateView, IUserTypeView {
}
