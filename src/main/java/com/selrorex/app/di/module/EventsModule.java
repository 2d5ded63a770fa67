/*
 * Binds IEventsUseCase to a fresh EventsUseCase that needs no dependencies, under the @PerApp
 * scope.
 */
package com.selrorex.app.di.module;

import com.selrorex.app.di.PerApp;
import com.selrorex.model.events.EventsUseCase;
import com.selrorex.model.events.IEventsUseCase;

import dagger.Module;
import dagger.Provides;

@Module
public final class EventsModule {

    @Provides
    @PerApp
    IEventsUseCase provideEventsUseCase() {
        return new EventsUseCase();
    }
}
