/*
 * Builds the dependency graph that gives a MainPremiumFragment its presenter. The Builder requires
 * both a MainPremiumViewModule and an ApplicationComponent. initialize() wraps seven
 * ApplicationComponent accessors as providers and passes them with the module to the presenter
 * factory. The result is wrapped so each component instance holds a single presenter, which
 * inject() hands to the fragment through the members injector.
 */
package com.selrorex.app.di.component;

import com.selrorex.app.di.module.MainPremiumViewModule;
import com.selrorex.app.di.module.MainPremiumViewModule_ProvideMainPremiumPresenterFactory;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.app.view.MainPremiumFragment;
import com.selrorex.app.view.MainPremiumFragment_MembersInjector;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.presenter.IMainPremiumPresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainPremiumViewComponent implements MainPremiumViewComponent {
  /**
   * These seven providers each forward to one ApplicationComponent accessor; they are assigned in
   * initialize() and used only to build the presenter factory there.
   */
  private Provider<IVpnStatePresenter> getVpnStatePresenterProvider;

  private Provider<IFirebaseAnalyticsUseCase> getAnalyticsUseCaseProvider;

  private Provider<IEventsUseCase> getEventsUseCaseProvider;

  private Provider<IApplicationUseCase> getApplicationUseCaseProvider;

  private Provider<IConfigUseCase<IConfig>> getConfigUseCaseProvider;

  private Provider<IUserNoBillingUseCase> getUserUseCaseProvider;

  private Provider<IVpnClientUseCase> getClientUseCaseProvider;

  /**
   * Holds the one IMainPremiumPresenter for this component instance after its first request.
   */
  private Provider<IMainPremiumPresenter> provideMainPremiumPresenterProvider;

  private MembersInjector<MainPremiumFragment> mainPremiumFragmentMembersInjector;

  /**
   * The assert is checked only when assertions are enabled; build() is the only caller and has
   * already validated the builder's fields.
   */
  private DaggerMainPremiumViewComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // The ApplicationComponent is captured from the builder when the factory is created. Each
    // get() calls the accessor again with no caching, and turns a null result into a
    // NullPointerException with the message below.
    this.getVpnStatePresenterProvider = new Factory<IVpnStatePresenter>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public IVpnStatePresenter get() {  
        return Preconditions.checkNotNull(
            applicationComponent.getVpnStatePresenter(),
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
    // This must come after the seven provider assignments, since create() takes their current
    // values and would receive nulls if moved above them; the arguments are positional.
    // DoubleCheck builds the presenter on the first get() and returns that instance afterwards, so
    // every fragment injected through this component shares it, while a new component builds a new
    // one.
    this.provideMainPremiumPresenterProvider = DoubleCheck.provider(MainPremiumViewModule_ProvideMainPremiumPresenterFactory.create(builder.mainPremiumViewModule, getVpnStatePresenterProvider, getAnalyticsUseCaseProvider, getEventsUseCaseProvider, getApplicationUseCaseProvider, getConfigUseCaseProvider, getUserUseCaseProvider, getClientUseCaseProvider));
    // The injector keeps the scoped provider, so injection reuses the cached presenter instead of
    // calling the factory again.
    this.mainPremiumFragmentMembersInjector = MainPremiumFragment_MembersInjector.create(provideMainPremiumPresenterProvider);
  }

  @Override
  public void inject(MainPremiumFragment mainPremiumFragment) {  
    // Delegates entirely to the members injector built in initialize().
    mainPremiumFragmentMembersInjector.injectMembers(mainPremiumFragment);
  }

  /**
   * Only reachable through DaggerMainPremiumViewComponent.builder(), because its constructor is
   * private; setters return this so calls can be chained.
   */
  public static final class Builder {
    private MainPremiumViewModule mainPremiumViewModule;

    private ApplicationComponent applicationComponent;

    private Builder() {  
    }

    /**
     * Neither input has a default here. For example, setting only the module and calling build()
     * throws IllegalStateException naming ApplicationComponent's canonical name.
     */
    public MainPremiumViewComponent build() {  
      if (mainPremiumViewModule == null) {
        throw new IllegalStateException(MainPremiumViewModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainPremiumViewComponent(this);
    }

    public Builder mainPremiumViewModule(MainPremiumViewModule mainPremiumViewModule) {  
      // Null fails at once with NullPointerException; the checks in build() therefore catch only a
      // setter that was never called.
      this.mainPremiumViewModule = Preconditions.checkNotNull(mainPremiumViewModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
