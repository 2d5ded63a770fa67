/*
 * Builds the dependency graph that gives a MainFreeFragment its presenter. The Builder collects a
 * MainFreeViewModule and an ApplicationComponent, and build() refuses to continue unless both are
 * set. initialize() wraps eight ApplicationComponent accessors as providers, feeds them with the
 * module into the presenter factory, and caches the result so each component instance makes one
 * presenter. inject() then passes that presenter into the fragment through the members injector.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.MainFreeViewModule;
import com.selrorex.app.di.module.MainFreeViewModule_ProvideMainFreePresenterFactory;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.app.view.MainFreeFragment;
import com.selrorex.app.view.MainFreeFragment_MembersInjector;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.presenter.IMainFreePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainFreeViewComponent implements MainFreeViewComponent {
  /**
   * Each dependency provider below adapts one ApplicationComponent accessor; all are assigned in
   * initialize() and are read only there, when they are handed to the presenter factory.
   */
  private Provider<IVpnStatePresenter> getVpnStatePresenterProvider;

  private Provider<IAdsUseCase> getAdsUseCaseProvider;

  private Provider<IFirebaseAnalyticsUseCase> getAnalyticsUseCaseProvider;

  private Provider<IEventsUseCase> getEventsUseCaseProvider;

  private Provider<IApplicationUseCase> getApplicationUseCaseProvider;

  private Provider<IConfigUseCase<IConfig>> getConfigUseCaseProvider;

  private Provider<IUserNoBillingUseCase> getUserUseCaseProvider;

  private Provider<IVpnClientUseCase> getClientUseCaseProvider;

  /**
   * Scoped provider: holds the single IMainFreePresenter for this component instance once it has
   * been built.
   */
  private Provider<IMainFreePresenter> provideMainFreePresenterProvider;

  /**
   * Built from the presenter provider, so injection pulls the presenter through the scoped wrapper
   * rather than creating a new one each time.
   */
  private MembersInjector<MainFreeFragment> mainFreeFragmentMembersInjector;

  /**
   * The assert runs only when assertions are enabled; in practice the builder arrives only from
   * build(), which has already rejected a missing module or ApplicationComponent.
   */
  private DaggerMainFreeViewComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // The ApplicationComponent is read from the builder once, when this factory is created, so
    // later calls on the same builder do not change it. get() calls the accessor on every request
    // without caching, and a null result throws NullPointerException carrying the message below.
    this.getVpnStatePresenterProvider = new Factory<IVpnStatePresenter>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IVpnStatePresenter get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getVpnStatePresenter(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getAdsUseCaseProvider = new Factory<IAdsUseCase>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IAdsUseCase get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getAdsUseCase(),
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
    this.getApplicationUseCaseProvider = new Factory<IApplicationUseCase>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IApplicationUseCase get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getApplicationUseCase(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getConfigUseCaseProvider = new Factory<IConfigUseCase<IConfig>>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IConfigUseCase<IConfig> get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getConfigUseCase(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getUserUseCaseProvider = new Factory<IUserNoBillingUseCase>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IUserNoBillingUseCase get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getUserUseCase(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.getClientUseCaseProvider = new Factory<IVpnClientUseCase>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IVpnClientUseCase get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getClientUseCase(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // This step must follow the eight assignments above, because create() receives the field
    // values as they are now and would get nulls if it ran earlier. DoubleCheck makes the first
    // get() build the presenter and every later get() return that same instance. Injecting two
    // fragments through one component gives both the same presenter, while two components give two
    // presenters.
    this.provideMainFreePresenterProvider = DoubleCheck.provider(MainFreeViewModule_ProvideMainFreePresenterFactory.create(builder.mainFreeViewModule, getVpnStatePresenterProvider, getAdsUseCaseProvider, getAnalyticsUseCaseProvider, getEventsUseCaseProvider, getApplicationUseCaseProvider, getConfigUseCaseProvider, getUserUseCaseProvider, getClientUseCaseProvider));
    // The presenter is built by the DoubleCheck wrapper on its first get(), not at this point.
    this.mainFreeFragmentMembersInjector = MainFreeFragment_MembersInjector.create(provideMainFreePresenterProvider);
  }

  @Override
  public void inject(MainFreeFragment mainFreeFragment) {  
    // All work is delegated to the members injector, which takes the cached presenter from the
    // scoped provider.
    mainFreeFragmentMembersInjector.injectMembers(mainFreeFragment);
  }

  /**
   * Collects the two inputs; its constructor is private, so instances come only from
   * DaggerMainFreeViewComponent.builder(), and each setter returns this for chaining.
   */
  public static final class Builder {
    private MainFreeViewModule mainFreeViewModule;

    private ApplicationComponent applicationComponent;

    private Builder() {  
    }

    /**
     * Both inputs are mandatory here. For example, builder().applicationComponent(app).build()
     * throws IllegalStateException whose message begins with MainFreeViewModule's canonical name,
     * because the module was never set.
     */
    public MainFreeViewComponent build() {  
      if (mainFreeViewModule == null) {
        throw new IllegalStateException(MainFreeViewModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainFreeViewComponent(this);
    }

    public Builder mainFreeViewModule(MainFreeViewModule mainFreeViewModule) {  
      // A null argument fails right away with NullPointerException, so the null checks in build()
      // catch only setters that were never called.
      this.mainFreeViewModule = Preconditions.checkNotNull(mainFreeViewModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      // Same rule as the module setter: null is rejected at once, and calling it again replaces
      // the earlier value.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
