/*
 * Wires the configuration layer. Three app-scoped providers build a local repository backed by
 * private SharedPreferences, a remote repository tagged with the application name and device id,
 * and a use case. The use case combines the default Config with the single local and remote
 * repository instances the graph supplies. Both repositories receive the same injected ICrypt.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigLocalRepository;
import com.selrorex.model.config.ConfigRemoteRepository;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigLocalRepository;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.config.IConfigUseCase;

import dagger.Module;
import dagger.Provides;

@Module
public final class ConfigModule {

    private final String applicationName;

    private final String deviceId;

    private final Config defaultConfig;

    /**
     * All three values are stored as given and read by the provider calls below; nothing here
     * checks their contents.
     */
    public ConfigModule(@NonNull Config defaultConfig, @NonNull String applicationName, @NonNull String deviceId) {
        this.defaultConfig = defaultConfig;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
    }

    @Provides
    @PerApp
    IConfigLocalRepository<Config> provideLocalConfigRepository(ICrypt crypt, Context context) {
        // The preferences file name is the package name plus the suffix _config, so for package
        // a.b the file is a.b_config and stays apart from other preference files; MODE_PRIVATE
        // limits it to this app.
        return new ConfigLocalRepository<>(crypt, context.getSharedPreferences(context.getPackageName() + "_config", Context.MODE_PRIVATE));
    }

    @Provides
    @PerApp
    IConfigRemoteRepository<Config> provideConfigRemoteRepository(ICrypt crypt) {
        return new ConfigRemoteRepository<>(crypt, applicationName, deviceId);
    }

    @Provides
    @PerApp
    IConfigUseCase<IConfig> provideConfigUseCase(IConfigLocalRepository<Config> localRepository, IConfigRemoteRepository<Config> remoteRepository) {
        return new ConfigUseCase<>(defaultConfig, localRepository, remoteRepository);
    }
}
