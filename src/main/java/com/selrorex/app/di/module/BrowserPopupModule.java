/*
 * Supplies the browser popup bindings: a local repository built on the context, a remote
 * repository built on the crypt plus the application name and device id this module holds, and a
 * use case that combines the context with both repositories. The Context and ICrypt it takes come
 * from elsewhere in the graph, such as ApplicationModule. Each binding is PerApp.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.browser_popup.BrowserPopupLocalRepository;
import com.selrorex.model.browser_popup.BrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.BrowserPopupUseCase;
import com.selrorex.model.browser_popup.IBrowserPopupLocalRepository;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;

import dagger.Module;
import dagger.Provides;

@Module
public final class BrowserPopupModule {

    private final String applicationName;

    private final String deviceId;

    public BrowserPopupModule(@NonNull String applicationName, @NonNull String deviceId) {
        this.applicationName = applicationName;
        this.deviceId = deviceId;
    }

    @Provides
    @PerApp
    IBrowserPopupLocalRepository provideBrowserPopupLocalRepository(Context context) {
        return new BrowserPopupLocalRepository(context);
    }

    @Provides
    @PerApp
    IBrowserPopupRemoteRepository provideBrowserPopupRemoteRepository(ICrypt crypt) {
        // The application name and device id given to this module go with every request.
        return new BrowserPopupRemoteRepository(crypt, applicationName, deviceId);
    }

    /**
     * Both repositories arrive as bindings, so the use case gets the same scoped instances as any
     * other consumer.
     */
    @Provides
    @PerApp
    IBrowserPopupUseCase provideBrowserPopupUseCase(Context context, IBrowserPopupLocalRepository localRepository, IBrowserPopupRemoteRepository remoteRepository) {
        return new BrowserPopupUseCase(context, localRepository, remoteRepository);
    }
}
