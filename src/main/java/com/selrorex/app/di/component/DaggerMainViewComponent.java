/*
 * Builds the dependency graph that gives a BaseMainActivity its IMainPresenter. The Builder needs
 * an ApplicationComponent and fills in a default MainViewModule when none was set. initialize()
 * turns four ApplicationComponent accessors into providers, passes them with the module to the
 * presenter factory, and caches the result per component instance. inject() delivers that
 * presenter to the activity.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.MainViewModule;
import com.selrorex.app.di.module.MainViewModule_ProvideMainPresenterFactory;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.app.view.BaseMainActivity;
import com.selrorex.app.view.BaseMainActivity_MembersInjector;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.presenter.IMainPresenter;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainViewComponent implements MainViewComponent {
  /**
   * Each of these four providers forwards to one ApplicationComponent accessor and is read only in
   * initialize().
   */
  private Provider<IVpnStatePresenter> getVpnStatePresenterProvider;

  private Provider<IUserTypePresenter> getUserTypePresenterProvider;

  private Provider<IFirebaseAnalyticsUseCase> getAnalyticsUseCaseProvider;

  private Provider<IEventsUseCase> getEventsUseCaseProvider;

  /**
   * Scoped provider holding the one IMainPresenter of this component instance.
   */
  private Provider<IMainPresenter> provideMainPresenterProvider;

  private MembersInjector<BaseMainActivity> baseMainActivityMembersInjector;

  /**
   * The assert runs only with assertions enabled; build() is the sole caller and has already
   * ensured the ApplicationComponent is present.
   */
  private DaggerMainViewComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // The ApplicationComponent is taken from the builder when the factory is made. get() calls the
    // accessor on every request, and a null result throws NullPointerException with the message
    // below.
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
    // This must follow the four assignments above, because create() takes the providers' current
    // values. DoubleCheck creates the presenter on the first get() and reuses it, so activities
    // injected through one component share it.
    this.provideMainPresenterProvider = DoubleCheck.provider(MainViewModule_ProvideMainPresenterFactory.create(builder.mainViewModule, getVpnStatePresenterProvider, getUserTypePresenterProvider, getAnalyticsUseCaseProvider, getEventsUseCaseProvider));
    // Gives the injector the scoped provider, so each injection receives the cached presenter.
    this.baseMainActivityMembersInjector = BaseMainActivity_MembersInjector.create(provideMainPresenterProvider);
  }

  @Override
  public void inject(BaseMainActivity baseMainActivity) {  
    baseMainActivityMembersInjector.injectMembers(baseMainActivity);
  }

  public static final class Builder {
    private MainViewModule mainViewModule;

    private ApplicationComponent applicationComponent;

    private Builder() {  
    }

    public MainViewComponent build() {  
      if (mainViewModule == null) {
        // Because the module is created with its no-argument constructor when missing, only the
        // ApplicationComponent is required. For example,
        // builder().applicationComponent(app).build() succeeds with a fresh MainViewModule.
        this.mainViewModule = new MainViewModule();
      }
      // Unlike the module, this input has no default, so leaving it unset fails here with
      // IllegalStateException.
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainViewComponent(this);
    }

    public Builder mainViewModule(MainViewModule mainViewModule) {  
      // Null is rejected immediately with NullPointerException; to get the default module, skip
      // this call instead of passing null.
      this.mainViewModule = Preconditions.checkNotNull(mainViewModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
