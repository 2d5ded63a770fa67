/*
 * Builds LocationDialog's dependencies on top of an existing ApplicationComponent. The Builder
 * takes a LocationViewModule and the parent component, and initialize wraps three of the parent's
 * getters in providers and feeds them into the module's location presenter factory. inject then
 * passes the dialog to a members injector holding that presenter provider. The presenter is cached
 * per component by DoubleCheck, while the three use case providers call the parent again on each
 * get().
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.LocationViewModule;
import com.selrorex.app.di.module.LocationViewModule_ProvideLocationPresenterFactory;
import com.selrorex.app.view.LocationDialog;
import com.selrorex.app.view.LocationDialog_MembersInjector;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ILocationPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DaggerLocationViewComponent implements LocationViewComponent {
  private Provider<ILocationPresenter> provideLocationPresenterProvider;

  private Provider<IEventsUseCase> getEventsUseCaseProvider;

  private Provider<IApplicationUseCase> getApplicationUseCaseProvider;

  private Provider<IConfigUseCase<IConfig>> getConfigUseCaseProvider;

  private MembersInjector<LocationDialog> locationDialogMembersInjector;

  private DaggerLocationViewComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not wrapped in DoubleCheck, so whether an instance is reused depends on the parent;
    // DaggerApplicationComponent returns its cached instance. A null from the parent raises a
    // NullPointerException with this message.
    this.getEventsUseCaseProvider =
        new Factory<IEventsUseCase>() {
          // Captured during initialize, so a later applicationComponent() call on the same Builder
          // doesn't change this component.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IEventsUseCase get() {
            return Preconditions.checkNotNull(applicationComponent.getEventsUseCase(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getApplicationUseCaseProvider =
        new Factory<IApplicationUseCase>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IApplicationUseCase get() {
            return Preconditions.checkNotNull(applicationComponent.getApplicationUseCase(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getConfigUseCaseProvider =
        new Factory<IConfigUseCase<IConfig>>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public IConfigUseCase<IConfig> get() {
            return Preconditions.checkNotNull(applicationComponent.getConfigUseCase(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Created on the first injection, then reused for every dialog this component injects.
    this.provideLocationPresenterProvider =
        DoubleCheck.provider(
            LocationViewModule_ProvideLocationPresenterFactory.create(
                builder.locationViewModule, getEventsUseCaseProvider, getApplicationUseCaseProvider, getConfigUseCaseProvider));

    // Must come after the presenter provider is assigned; otherwise the injector would hold null.
    this.locationDialogMembersInjector = LocationDialog_MembersInjector.create(provideLocationPresenterProvider);
  }

  @Override
  public void inject(LocationDialog locationDialog) {
    locationDialogMembersInjector.injectMembers(locationDialog);
  }

  public static final class Builder {
    private LocationViewModule locationViewModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Both dependencies are required; unlike ApplicationComponent's Builder, none is defaulted.
     */
    public LocationViewComponent build() {
      if (locationViewModule == null) {
        throw new IllegalStateException(LocationViewModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLocationViewComponent(this);
    }

    public Builder locationViewModule(LocationViewModule locationViewModule) {
      this.locationViewModule = Preconditions.checkNotNull(locationViewModule);
      return this;
    }

    /**
     * Null is rejected at once with a NullPointerException, so build() can only fail here when the
     * setter was never called.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
