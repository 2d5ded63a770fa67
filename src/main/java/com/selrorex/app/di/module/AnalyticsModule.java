/*
 * Supplies the app-wide analytics use case, built from the injected Context and a device id fixed
 * when the module is constructed, so the id cannot change once the graph exists.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.app.interactor.FirebaseAnalyticsUseCase;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;

import dagger.Module;
import dagger.Provides;

@Module
public final class AnalyticsModule {

    private final String deviceId;

    public AnalyticsModule(@NonNull String deviceId) {
        this.deviceId = deviceId;
    }

    @Provides
    @PerApp
    IFirebaseAnalyticsUseCase provideAnalyticsUseCase(Context context) {
        return new FirebaseAnalyticsUseCase(context, deviceId);
    }

}
