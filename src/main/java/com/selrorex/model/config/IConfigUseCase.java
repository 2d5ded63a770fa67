/*
 * Contract for holding the current config, reloading it on request and telling registered
 * observers after each successful load.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;

public interface IConfigUseCase<C extends IConfig> {

    void register(@NonNull Observer<C> observer);

    void unregister(@NonNull Observer<C> observer);

    @NonNull
    C getConfig();

    void loadConfig(boolean force);

    interface Observer<C extends IConfig> {
        void onConfigLoaded(@NonNull C config);
    }
}
