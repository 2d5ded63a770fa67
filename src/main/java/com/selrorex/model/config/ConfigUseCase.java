/*
 * Keeps the current config in memory, starting from the locally stored one when there is one.
 * loadConfig fetches a new config from a randomly chosen domain through the remote repository when
 * forced or when the load interval has passed. A successful load replaces the config, stores it
 * and its load time locally, and then notifies the observers in registration order. A failed load
 * resets the timer, so the next call tries again.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

public class ConfigUseCase<C extends IConfig, T extends Config, LR extends IConfigLocalRepository<T>, RR extends IConfigRemoteRepository<T>>
        implements IConfigUseCase<C> {

    private long lastLoadTimeMillis;
    protected T config;
    protected LR localRepository;
    protected RR remoteRepository;
    /**
     * LinkedHashSet keeps registration order for notifications and ignores a second registration
     * of the same observer.
     */
    protected final Set<Observer<C>> observers = new LinkedHashSet<>();

    public ConfigUseCase(@NonNull T config,
                         @NonNull LR localRepository,
                         @NonNull RR remoteRepository) {
        this.config = config;
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;

        // A stored config takes priority; the config passed in is used only when the local
        // repository returns null.
        T localConfig = localRepository.getConfig();
        if (localConfig != null) {
            this.config = localConfig;
        }

        lastLoadTimeMillis = localRepository.getLastLoadTimeMillis();
    }

    @Override
    public final void register(@NonNull Observer<C> observer) {
        observers.add(observer);
    }

    @Override
    public final void unregister(@NonNull Observer<C> observer) {
        observers.remove(observer);
    }

    @NonNull
    @Override
    public final C getConfig() {
        return (C) config;
    }

    @Override
    public final void loadConfig(boolean force) {
        long now = System.currentTimeMillis();

        // Example: interval 3,600,000, last load 1,000,000, now 4,500,000 gives an elapsed time of
        // 3,500,000, which is less than the interval, so nothing loads unless forced; a last load
        // time of 0 always passes.
        boolean currentLoadIntervalIsFinished = now - lastLoadTimeMillis >= config.getLoadIntervalMillis();

        if (force || currentLoadIntervalIsFinished) {
            // Set before the request starts, so calls made while it is in flight do not start
            // another request until the interval passes again.
            lastLoadTimeMillis = now;

            // Throws if domains is null or empty.
            String domain = config.getDomains()[new Random().nextInt(config.getDomains().length)];
            remoteRepository.getConfig(domain, new ResponseCallback<T>() {
                @Override
                public void onSuccess(@NonNull T remoteConfig) {
                    // Store the loaded config and its load time
                    config = remoteConfig;
                    localRepository.setConfig(config);
                    // Stores the time the request started, not the time it finished.
                    localRepository.setLastLoadTimeMillis(lastLoadTimeMillis);

                    for (Observer<C> observer : observers) {
                        observer.onConfigLoaded((C) remoteConfig);
                    }
                }

                @Override
                public void onError(@NonNull Throwable error) {
                    error.printStackTrace();
                    // The reset is kept only in memory, so the next non-forced call fetches
                    // immediately.
                    lastLoadTimeMillis = 0;
                }
            });
        }
    }
}
