package com.selrorex.app.di.module;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.VpnClientUseCase;

import dagger.Module;
import dagger.Provides;

@Module
public final class ClientModule {

    /**
     * The use case starts without a VPN client; the application sets one later.
     */
    @Provides
    @PerApp
    IVpnClientUseCase provideVpnClientUseCase() {
        return new VpnClientUseCase();
    }
}
