/*
 * Binds the settings repository and the settings use case. The repository is built from the
 * Context, and the use case pairs it with the Settings passed to the constructor. Because the use
 * case takes the repository as a parameter, the graph resolves the repository first.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.settings.ISettingsRepository;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.settings.Settings;
import com.selrorex.model.settings.SettingsRepository;
import com.selrorex.model.settings.SettingsUseCase;

import dagger.Module;
import dagger.Provides;

@Module
public final class SettingsModule {

    private final Settings settings;

    /**
     * The settings given here are the defaults; the use case applies the stored values onto them.
     */
    public SettingsModule(@NonNull Settings settings) {
        this.settings = settings;
    }

    @Provides
    @PerApp
    ISettingsRepository provideSettingsRepository(Context context) {
        return new SettingsRepository(context);
    }

    @Provides
    @PerApp
    ISettingsUseCase provideSettingsUseCase(ISettingsRepository repository) {
        return new SettingsUseCase(settings, repository);
    }
}
