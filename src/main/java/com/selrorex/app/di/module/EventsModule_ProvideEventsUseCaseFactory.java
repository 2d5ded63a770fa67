/*
 * Supplies IEventsUseCase by calling EventsModule.provideEventsUseCase on each get(); a null
 * return throws NullPointerException with the given message.
 */
package com.selrorex.app.di.module;

import com.selrorex.model.events.IEventsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventsModule_ProvideEventsUseCaseFactory implements Factory<IEventsUseCase> {
  private final EventsModule module;

  public EventsModule_ProvideEventsUseCaseFactory(EventsModule module) {
    // Checked only when assertions are enabled; a null module would otherwise fail at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IEventsUseCase get() {
    return Preconditions.checkNotNull(
        module.provideEventsUseCase(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IEventsUseCase> create(EventsModule module) {
    return new EventsModule_ProvideEventsUseCaseFactory(module);
  }
}
