/*
 * Keeps one Settings instance, loaded from the repository in the constructor, and sends every
 * change to both that instance and the repository. Changes to client type, protocol and split
 * tunneling then notify observers in registration order; the one-click and boot toggles notify no
 * one. A value set with byUser false is applied in memory but clears the stored value, so it is
 * not restored on the next load.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;

import com.android.lib_vpn.Protocol;
import com.selrorex.model.client.VpnClientType;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SettingsUseCase implements ISettingsUseCase {

    /**
     * LinkedHashSet keeps registration order for notifications and ignores a second registration
     * of the same observer.
     */
    private final Set<Observer> observers = new LinkedHashSet<>();

    private final Settings settings;

    private final ISettingsRepository repository;

    public SettingsUseCase(@NonNull Settings settings, @NonNull ISettingsRepository repository) {
        // The repository fills the Settings object in place, and that same object becomes the
        // shared state that getSettings returns and that observers receive.
        this.settings = repository.getSettings(settings);
        this.repository = repository;
    }

    @Override
    public void register(@NonNull Observer observer) {
        observers.add(observer);
    }

    @Override
    public void unregister(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @NonNull
    @Override
    public ISettings getSettings() {
        return settings;
    }

    @Override
    public void setOneClickConnect(boolean oneClickConnect) {
        settings.setOneClickConnect(oneClickConnect);
        repository.setOneClickConnect(oneClickConnect);
    }

    @Override
    public void setConnectOnBoot(boolean connectOnBoot) {
        settings.setConnectOnBoot(connectOnBoot);
        repository.setConnectOnBoot(connectOnBoot);
    }

    @Override
    public void setVpnClientType(@NonNull VpnClientType vpnClientType, boolean byUser) {
        settings.setVpnClientType(vpnClientType);
        // byUser false stores null and erases any earlier user choice. For example, an automatic
        // switch of client type makes hasUserVpnClientType return false afterwards.
        repository.setVpnClientType(byUser ? vpnClientType : null);
        // Observers run synchronously on the calling thread, after memory and storage are updated.
        // They must not register or unregister inside the callback while this set is being
        // iterated.
        for (Observer observer : observers) {
            observer.onVpnClientTypeChanged(settings, vpnClientType);
        }
    }

    @Override
    public void setProtocol(@NonNull Protocol protocol, boolean byUser) {
        settings.setProtocol(protocol);
        repository.setProtocol(byUser ? protocol : null);
        for (Observer observer : observers) {
            observer.onProtocolChanged(settings, protocol);
        }
    }

    @Override
    public void setSplitTunneling(boolean splitTunneling, boolean byUser) {
        settings.setSplitTunneling(splitTunneling);
        repository.setSplitTunneling(byUser ? splitTunneling : null);
        for (Observer observer : observers) {
            observer.onSplitTunnelingChanged(settings, splitTunneling);
        }
    }

    @Override
    public boolean hasUserVpnClientType() {
        return repository.hasVpnClientType();
    }

    @Override
    public boolean hasUserProtocol() {
        return repository.hasProtocol();
    }

    @Override
    public boolean hasUserSplitTunneling() {
        return repository.hasSplitTunneling();
    }
}
