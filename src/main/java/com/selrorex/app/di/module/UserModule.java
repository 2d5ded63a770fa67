/*
 * Holds the user and four device and application strings given at construction, and turns them
 * into per-app bindings for user storage and the user use case. The local repository needs only a
 * Context. The remote repository combines the stored strings with an ICrypt. The use case joins
 * the stored user with both repositories, and Dagger resolves that build order from the parameter
 * types.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.user.IUserLocalRepository;
import com.selrorex.model.user.IUserNoBillingRemoteRepository;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserLocalRepository;
import com.selrorex.model.user.UserNoBillingRemoteRepository;
import com.selrorex.model.user.UserNoBillingUseCase;

import dagger.Provides;

@dagger.Module
public final class UserModule {

    private final User user;
    private final String applicationName;
    private final String deviceId;
    private final String oldDeviceId;
    private final String system;

    public UserModule(@NonNull User user, @NonNull String applicationName, @NonNull String deviceId, @NonNull String oldDeviceId, @NonNull String system) {
        this.user = user;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
        this.oldDeviceId = oldDeviceId;
        this.system = system;
    }

    @Provides
    @PerApp
    IUserLocalRepository provideUserLocalRepository(Context context) {
        return new UserLocalRepository(context);
    }

    /**
     * Despite the method name, this binds the no-billing remote interface. The four strings are
     * forwarded in the same order the constructor received them.
     */
    @Provides
    @PerApp
    IUserNoBillingRemoteRepository provideUserRemoteRepository(ICrypt crypt) {
        return new UserNoBillingRemoteRepository(applicationName, deviceId, oldDeviceId, system, crypt);
    }

    @Provides
    @PerApp
    IUserNoBillingUseCase provideUserUseCase(
            IUserLocalRepository localRepository,
            IUserNoBillingRemoteRepository remoteRepository) {
        return new UserNoBillingUseCase(user, localRepository, remoteRepository);
    }
}
