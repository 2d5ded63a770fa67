/*
 * Abstract base for a settings sub-presenter that does not extend SinglePresenter and keeps no
 * view reference. attachView attaches the view to the VPN state presenter and pushes three things
 * onto it: the current settings, the configured VPN client types and the OpenVPN protocols. Each
 * setter writes straight through to the settings use case, and create and destroy do nothing.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.view.ISettingsTypeView;

public abstract class SettingsTypePresenter<V extends ISettingsTypeView> implements ISettingsTypePresenter<V> {

    protected final IVpnStatePresenter vpnStatePresenter;
    protected final IConfigUseCase<IConfig> configUseCase;
    protected final ISettingsUseCase settingsUseCase;

    public SettingsTypePresenter(@NonNull IVpnStatePresenter vpnStatePresenter,
                                 @NonNull IConfigUseCase<IConfig> configUseCase,
                                 @NonNull ISettingsUseCase settingsUseCase) {
        this.vpnStatePresenter = vpnStatePresenter;
        this.configUseCase = configUseCase;
        this.settingsUseCase = settingsUseCase;
    }

    @Override
    public void create() {
    }

    @Override
    public void attachView(@NonNull V view) {
        vpnStatePresenter.attachView(view);

        view.onSettings(settingsUseCase.getSettings());
        // The config is read again on each attach, so the lists reflect the config at that moment.
        // Any null link in this chain would throw here.
        view.onVpnClientTypes(configUseCase.getConfig().getVpnClientsConfig().getVpnClientTypes());
        view.onProtocols(configUseCase.getConfig().getVpnClientsConfig().getOpenVpnClientConfig().getProtocols());
    }

    @Override
    public void detachView(@NonNull V view) {
        vpnStatePresenter.detachView(view);
    }

    @Override
    public void destroy() {

    }

    /**
     * The setters are final, so subclasses cannot change how settings are written.
     */
    @Override
    public final void setOneClickConnect(boolean value) {
        settingsUseCase.setOneClickConnect(value);
    }

    @Override
    public final void setConnectOnBoot(boolean value) {
        settingsUseCase.setConnectOnBoot(value);
    }

    @Override
    public final void setVpnClientType(@NonNull VpnClientType vpnClientType) {
        // Client type, protocol and split tunneling pass true as a second argument, which the two
        // boolean setters above do not take.
        settingsUseCase.setVpnClientType(vpnClientType, true);
    }

    @Override
    public final void setProtocol(@NonNull Protocol protocol) {
        settingsUseCase.setProtocol(protocol, true);
    }

    @Override
    public final void setSplitTunneling(boolean splitTunneling) {
        settingsUseCase.setSplitTunneling(splitTunneling, true);
    }
}
