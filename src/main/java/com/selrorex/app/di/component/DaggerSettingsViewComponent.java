/*
 * Builds the dependency graph that gives a SettingsActivity its ISettingsPresenter. The Builder
 * requires an ApplicationComponent and creates a SettingsViewModule when none was provided.
 * initialize() adapts four ApplicationComponent accessors into providers, passes them with the
 * module to the presenter factory, and caches the result so each component instance has one
 * presenter. inject() hands that presenter to the activity.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.SettingsViewModule;
import com.selrorex.app.di.module.SettingsViewModule_ProvideSettingsPresenterFactory;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.app.view.SettingsActivity;
import com.selrorex.app.view.SettingsActivity_MembersInjector;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.ISettingsPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsViewComponent implements SettingsViewComponent {
  /**
   * These four providers each forward to one ApplicationComponent accessor; they are used only in
   * initialize() to build the presenter factory.
   */
  private Provider<IVpnStatePresenter> getVpnStatePresenterProvider;

  private Provider<IUserTypePresenter> getUserTypePresenterProvider;

  private Provider<IFirebaseAnalyticsUseCase> getAnalyticsUseCaseProvider;

  private Provider<IEventsUseCase> getEventsUseCaseProvider;

  /**
   * Holds the single ISettingsPresenter of this component instance after its first request.
   */
  private Provider<ISettingsPresenter> provideSettingsPresenterProvider;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  /**
   * The assert takes effect only with assertions enabled; the builder comes only from build(),
   * which has already checked the ApplicationComponent.
   */
  private DaggerSettingsViewComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // The factory captures the ApplicationComponent from the builder when it is created. Each
    // get() calls the accessor again and throws NullPointerException with the message below if it
    // returns null.
    this.getVpnStatePresenterProvider = new Factory<IVpnStatePresenter>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IVpnStatePresenter get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getVpnStatePresenter(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getUserTypePresenterProvider = new Factory<IUserTypePresenter>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IUserTypePresenter get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getUserTypePresenter(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getAnalyticsUseCaseProvider = new Factory<IFirebaseAnalyticsUseCase>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IFirebaseAnalyticsUseCase get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getAnalyticsUseCase(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getEventsUseCaseProvider = new Factory<IEventsUseCase>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IEventsUseCase get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getEventsUseCase(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // This must run after the four provider assignments, since create() takes their current
    // values. Through DoubleCheck, the first get() builds the presenter and later calls return the
    // same instance, so two activities injected through one component share a presenter while
    // separate components do not.
    this.provideSettingsPresenterProvider = DoubleCheck.provider(SettingsViewModule_ProvideSettingsPresenterFactory.create(builder.settingsViewModule, getVpnStatePresenterProvider, getUserTypePresenterProvider, getAnalyticsUseCaseProvider, getEventsUseCaseProvider));
    // The injector keeps the scoped provider, so injection never bypasses the cache.
    this.settingsActivityMembersInjector = SettingsActivity_MembersInjector.create(provideSettingsPresenterProvider);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {  
    settingsActivityMembersInjector.injectMembers(settingsActivity);
  }

  public static final class Builder {
    private SettingsViewModule settingsViewModule;

    private ApplicationComponent applicationComponent;

    private Builder() {  
    }

    public SettingsViewComponent build() {  
      // A missing module is replaced by one built with its no-argument constructor. For example,
      // builder().applicationComponent(app).build() succeeds without a settingsViewModule call.
      if (settingsViewModule == null) {
        this.settingsViewModule = new SettingsViewModule();
      }
      // The ApplicationComponent has no default, so omitting it throws IllegalStateException
      // naming its canonical name.
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsViewComponent(this);
    }

    public Builder settingsViewModule(SettingsViewModule settingsViewModule) {  
      // Passing null throws NullPointerException at once rather than choosing the default; omit
      // the call to get the default module.
      this.settingsViewModule = Preconditions.checkNotNull(settingsViewModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
