/*
 * Supplies the app-wide ads use case to the Dagger graph by combining the injected Context with
 * the AdsFactory passed in when the module is built.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.ads.AdsFactory;
import com.selrorex.model.ads.AdsUseCase;
import com.selrorex.model.ads.IAdsUseCase;

import dagger.Module;
import dagger.Provides;

@Module
public final class AdsModule {

    private final AdsFactory factory;


    public AdsModule(@NonNull AdsFactory factory) {
        this.factory = factory;
    }

    @Provides
    @PerApp
    IAdsUseCase provideAdsUseCase(Context context) {
        return new AdsUseCase(context, factory);
    }

}
