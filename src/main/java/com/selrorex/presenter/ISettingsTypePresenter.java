/*
 * Declares the lifecycle calls of a settings presenter for a view type V, plus five setters. The
 * setters match the writable fields of Settings, so one UI control can map to each.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.view.ISettingsTypeView;

/**
 * Settings presenter; each setter stores one setting.
 */
public interface ISettingsTypePresenter<V extends ISettingsTypeView> {

    void create();

    void attachView(@NonNull V view);

    void detachView(@NonNull V view);

    void destroy();

    void setOneClickConnect(boolean value);

    void setConnectOnBoot(boolean value);

    void setVpnClientType(@NonNull VpnClientType vpnClientType);

    void setProtocol(@NonNull Protocol protocol);

    void setSplitTunneling(boolean splitTunneling);
}
