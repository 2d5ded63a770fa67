/*
 * Implements ApplicationComponent by wiring one Dagger Provider per binding. The Builder collects
 * module instances, and build() checks them and calls the private constructor. The constructor
 * runs initialize, which chains module factories into providers, and each getter then calls get()
 * on the matching provider. Every provider is wrapped in DoubleCheck, so each binding is created
 * on its first request and the same instance is returned afterwards by this component.
 * Dependencies flow by passing already-assigned providers into later factories: context and crypt
 * feed the repositories, the repositories feed the use cases, and the client and user use cases
 * feed the two presenters.
 */
package com.selrorex.app.di.component;

import android.content.Context;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.VpnApplication_MembersInjector;
import com.selrorex.app.di.module.AdsModule;
import com.selrorex.app.di.module.AdsModule_ProvideAdsUseCaseFactory;
import com.selrorex.app.di.module.AnalyticsModule;
import com.selrorex.app.di.module.AnalyticsModule_ProvideAnalyticsUseCaseFactory;
import com.selrorex.app.di.module.ApplicationModule;
import com.selrorex.app.di.module.ApplicationModule_ProvideApplicationRepositoryFactory;
import com.selrorex.app.di.module.ApplicationModule_ProvideApplicationUseCaseFactory;
import com.selrorex.app.di.module.ApplicationModule_ProvideContextFactory;
import com.selrorex.app.di.module.ApplicationModule_ProvideCryptFactory;
import com.selrorex.app.di.module.BrowserPopupModule;
import com.selrorex.app.di.module.BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory;
import com.selrorex.app.di.module.BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory;
import com.selrorex.app.di.module.BrowserPopupModule_ProvideBrowserPopupUseCaseFactory;
import com.selrorex.app.di.module.ClientModule;
import com.selrorex.app.di.module.ClientModule_ProvideVpnClientUseCaseFactory;
import com.selrorex.app.di.module.ConfigModule;
import com.selrorex.app.di.module.ConfigModule_ProvideConfigRemoteRepositoryFactory;
import com.selrorex.app.di.module.ConfigModule_ProvideConfigUseCaseFactory;
import com.selrorex.app.di.module.ConfigModule_ProvideLocalConfigRepositoryFactory;
import com.selrorex.app.di.module.EventsModule;
import com.selrorex.app.di.module.EventsModule_ProvideEventsUseCaseFactory;
import com.selrorex.app.di.module.SettingsModule;
import com.selrorex.app.di.module.SettingsModule_ProvideSettingsRepositoryFactory;
import com.selrorex.app.di.module.SettingsModule_ProvideSettingsUseCaseFactory;
import com.selrorex.app.di.module.UserModule;
import com.selrorex.app.di.module.UserModule_ProvideUserLocalRepositoryFactory;
import com.selrorex.app.di.module.UserModule_ProvideUserRemoteRepositoryFactory;
import com.selrorex.app.di.module.UserModule_ProvideUserUseCaseFactory;
import com.selrorex.app.di.module.ViewModule;
import com.selrorex.app.di.module.ViewModule_ProvideUserTypePresenterFactory;
import com.selrorex.app.di.module.ViewModule_ProvideVpnStatePresenterFactory;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.application.IApplicationRepository;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.browser_popup.IBrowserPopupLocalRepository;
import com.selrorex.model.browser_popup.IBrowserPopupRemoteRepository;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigLocalRepository;
import com.selrorex.model.config.IConfigRemoteRepository;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsRepository;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserLocalRepository;
import com.selrorex.model.user.IUserNoBillingRemoteRepository;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances exist only through Builder.build(), since the constructor is private.
 */
@SuppressWarnings("all")
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Every provider field is assigned once in initialize, is read by later assignments there and by
   * the getters, and is not changed afterwards. This context provider feeds seven bindings: the
   * browser popup local repository and use case, ads, analytics, the local config repository, the
   * user local repository and the settings repository.
   */
  private Provider<Context> provideContextProvider;

  private Provider<IBrowserPopupLocalRepository> provideBrowserPopupLocalRepositoryProvider;

  /**
   * Shared by the browser popup remote, local config, config remote and user remote repositories.
   * Because the provider is cached, all four receive the same ICrypt instance.
   */
  private Provider<ICrypt> provideCryptProvider;

  private Provider<IBrowserPopupRemoteRepository> provideBrowserPopupRemoteRepositoryProvider;

  private Provider<IBrowserPopupUseCase> provideBrowserPopupUseCaseProvider;

  private Provider<IAdsUseCase> provideAdsUseCaseProvider;

  private Provider<IFirebaseAnalyticsUseCase> provideAnalyticsUseCaseProvider;

  private Provider<IEventsUseCase> provideEventsUseCaseProvider;

  private Provider<IApplicationRepository> provideApplicationRepositoryProvider;

  private Provider<IApplicationUseCase> provideApplicationUseCaseProvider;

  private Provider<IConfigLocalRepository<Config>> provideLocalConfigRepositoryProvider;

  private Provider<IConfigRemoteRepository<Config>> provideConfigRemoteRepositoryProvider;

  private Provider<IConfigUseCase<IConfig>> provideConfigUseCaseProvider;

  private Provider<IUserLocalRepository> provideUserLocalRepositoryProvider;

  private Provider<IUserNoBillingRemoteRepository> provideUserRemoteRepositoryProvider;

  private Provider<IUserNoBillingUseCase> provideUserUseCaseProvider;

  private Provider<ISettingsRepository> provideSettingsRepositoryProvider;

  private Provider<ISettingsUseCase> provideSettingsUseCaseProvider;

  private Provider<IVpnClientUseCase> provideVpnClientUseCaseProvider;

  private Provider<IVpnStatePresenter> provideVpnStatePresenterProvider;

  private Provider<IUserTypePresenter> provideUserTypePresenterProvider;

  /**
   * Built at the end of initialize from the eleven use case and presenter providers, and used only
   * by inject.
   */
  private MembersInjector<VpnApplication> vpnApplicationMembersInjector;

  /**
   * Only build() calls this, passing itself after its module checks, so builder is not null here.
   * The assert is evaluated only when assertions are enabled.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for callers: set modules on the returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call receives the current value of the provider fields it
   * depends on, so a provider must be assigned before any line that passes it. For example, moving
   * the context assignment below the browser popup local repository would pass null into that
   * factory. No instances are created during initialize; they are created on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Root binding from ApplicationModule. Seven later factories take this provider, so it must
    // stay first.
    this.provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    this.provideBrowserPopupLocalRepositoryProvider =
        DoubleCheck.provider(BrowserPopupModule_ProvideBrowserPopupLocalRepositoryFactory.create(builder.browserPopupModule, provideContextProvider));

    this.provideCryptProvider =
        DoubleCheck.provider(ApplicationModule_ProvideCryptFactory.create(builder.applicationModule));

    // Takes the crypt provider assigned just above, so that assignment must stay before this one.
    this.provideBrowserPopupRemoteRepositoryProvider =
        DoubleCheck.provider(BrowserPopupModule_ProvideBrowserPopupRemoteRepositoryFactory.create(builder.browserPopupModule, provideCryptProvider));

    // Combines the context with both popup repositories. When the use case is first built, the
    // repositories are taken from their own cached providers.
    this.provideBrowserPopupUseCaseProvider =
        DoubleCheck.provider(
            BrowserPopupModule_ProvideBrowserPopupUseCaseFactory.create(
                builder.browserPopupModule,
                provideContextProvider,
                provideBrowserPopupLocalRepositoryProvider,
                provideBrowserPopupRemoteRepositoryProvider));

    this.provideAdsUseCaseProvider =
        DoubleCheck.provider(AdsModule_ProvideAdsUseCaseFactory.create(builder.adsModule, provideContextProvider));

    this.provideAnalyticsUseCaseProvider =
        DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsUseCaseFactory.create(builder.analyticsModule, provideContextProvider));

    // Needs nothing but its module, which the Builder creates by default when none is set.
    this.provideEventsUseCaseProvider =
        DoubleCheck.provider(EventsModule_ProvideEventsUseCaseFactory.create(builder.eventsModule));

    this.provideApplicationRepositoryProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationRepositoryFactory.create(builder.applicationModule));

    // Depends on the application repository from the same module, assigned on the preceding line.
    this.provideApplicationUseCaseProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApplicationUseCaseFactory.create(builder.applicationModule, provideApplicationRepositoryProvider));

    // Arguments follow the factory's create signature: module, crypt, then context. Swapping the
    // two providers would not type-check, since their types differ.
    this.provideLocalConfigRepositoryProvider =
        DoubleCheck.provider(ConfigModule_ProvideLocalConfigRepositoryFactory.create(builder.configModule, provideCryptProvider, provideContextProvider));

    this.provideConfigRemoteRepositoryProvider =
        DoubleCheck.provider(ConfigModule_ProvideConfigRemoteRepositoryFactory.create(builder.configModule, provideCryptProvider));


    // Joins the local and remote config repositories, both typed on Config, into the use case that
    // getConfigUseCase exposes as IConfigUseCase<IConfig>.
    this.provideConfigUseCaseProvider =
        DoubleCheck.provider(ConfigModule_ProvideConfigUseCaseFactory.create(builder.configModule, provideLocalConfigRepositoryProvider, provideConfigRemoteRepositoryProvider));

    this.provideUserLocalRepositoryProvider =
        DoubleCheck.provider(UserModule_ProvideUserLocalRepositoryFactory.create(builder.userModule, provideContextProvider));

    this.provideUserRemoteRepositoryProvider =
        DoubleCheck.provider(UserModule_ProvideUserRemoteRepositoryFactory.create(builder.userModule, provideCryptProvider));

    // Built from the local and remote user repositories. It also feeds the user type presenter
    // below, which therefore shares this cached instance.
    this.provideUserUseCaseProvider = DoubleCheck.provider(UserModule_ProvideUserUseCaseFactory.create(builder.userModule, provideUserLocalRepositoryProvider, provideUserRemoteRepositoryProvider));

    this.provideSettingsRepositoryProvider =
        DoubleCheck.provider(SettingsModule_ProvideSettingsRepositoryFactory.create(builder.settingsModule, provideContextProvider));

    this.provideSettingsUseCaseProvider =
        DoubleCheck.provider(SettingsModule_ProvideSettingsUseCaseFactory.create(builder.settingsModule, provideSettingsRepositoryProvider));

    // Has no dependencies; ClientModule is defaulted by the Builder when none is set.
    this.provideVpnClientUseCaseProvider =
        DoubleCheck.provider(ClientModule_ProvideVpnClientUseCaseFactory.create(builder.clientModule));

    // The presenter receives the same cached client use case that getClientUseCase returns.
    this.provideVpnStatePresenterProvider =
        DoubleCheck.provider(ViewModule_ProvideVpnStatePresenterFactory.create(builder.viewModule, provideVpnClientUseCaseProvider));

    this.provideUserTypePresenterProvider =
        DoubleCheck.provider(ViewModule_ProvideUserTypePresenterFactory.create(builder.viewModule, provideUserUseCaseProvider));

      // Argument order must match the parameters of VpnApplication_MembersInjector.create.
      // Repositories, context and crypt are not passed, only the eleven bindings the getters
      // expose.
      this.vpnApplicationMembersInjector =
              VpnApplication_MembersInjector.create(
                      provideBrowserPopupUseCaseProvider,
                      provideAdsUseCaseProvider,
                      provideAnalyticsUseCaseProvider,
                      provideEventsUseCaseProvider,
                      provideApplicationUseCaseProvider,
                      provideConfigUseCaseProvider,
                      provideUserUseCaseProvider,
                      provideSettingsUseCaseProvider,
                      provideVpnClientUseCaseProvider,
                      provideVpnStatePresenterProvider,
                      provideUserTypePresenterProvider);
  }

  /**
   * Can be called more than once; because every provider is cached, each call supplies the same
   * instances.
   */
  @Override
  public void inject(VpnApplication vpnApplication) {
    vpnApplicationMembersInjector.injectMembers(vpnApplication);
  }

  /**
   * Like every getter below, this returns the cached instance. The first call, whether from a
   * getter or from inject, creates the instance and any dependencies not yet built.
   */
  @Override
  public IBrowserPopupUseCase getBrowserPopupUseCase() {
    return provideBrowserPopupUseCaseProvider.get();
  }

  @Override
  public IAdsUseCase getAdsUseCase() {
    return provideAdsUseCaseProvider.get();
  }

  @Override
  public IFirebaseAnalyticsUseCase getAnalyticsUseCase() {
    return provideAnalyticsUseCaseProvider.get();
  }

  @Override
  public IEventsUseCase getEventsUseCase() {
    return provideEventsUseCaseProvider.get();
  }

  @Override
  public IApplicationUseCase getApplicationUseCase() {
    return provideApplicationUseCaseProvider.get();
  }

  @Override
  public IConfigUseCase<IConfig> getConfigUseCase() {
    return provideConfigUseCaseProvider.get();
  }

  @Override
  public IUserNoBillingUseCase getUserUseCase() {
    return provideUserUseCaseProvider.get();
  }

  @Override
  public ISettingsUseCase getSettingsUseCase() {
    return provideSettingsUseCaseProvider.get();
  }

  @Override
  public IVpnClientUseCase getClientUseCase() {
    return provideVpnClientUseCaseProvider.get();
  }

  @Override
  public IVpnStatePresenter getVpnStatePresenter() {
    return provideVpnStatePresenterProvider.get();
  }

  @Override
  public IUserTypePresenter getUserTypePresenter() {
    return provideUserTypePresenterProvider.get();
  }

  /**
   * ApplicationModule, BrowserPopupModule, AdsModule, AnalyticsModule, ConfigModule, UserModule
   * and SettingsModule are required. EventsModule, ClientModule and ViewModule fall back to new
   * instances when unset.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private BrowserPopupModule browserPopupModule;

    private AdsModule adsModule;

    private AnalyticsModule analyticsModule;

    private EventsModule eventsModule;

    private ConfigModule configModule;

    private UserModule userModule;

    private SettingsModule settingsModule;

    private ClientModule clientModule;

    private ViewModule viewModule;

    private Builder() {}

    /**
     * Checks run in the order below and stop at the first failure. For example, if both AdsModule
     * and ConfigModule are missing, the IllegalStateException names only AdsModule.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (browserPopupModule == null) {
        throw new IllegalStateException(BrowserPopupModule.class.getCanonicalName() + " must be set");
      }
      if (adsModule == null) {
        throw new IllegalStateException(AdsModule.class.getCanonicalName() + " must be set");
      }
      if (analyticsModule == null) {
        throw new IllegalStateException(AnalyticsModule.class.getCanonicalName() + " must be set");
      }
      // Defaulted rather than required; a module passed through eventsModule() takes precedence.
      if (eventsModule == null) {
        this.eventsModule = new EventsModule();
      }
      if (configModule == null) {
        throw new IllegalStateException(ConfigModule.class.getCanonicalName() + " must be set");
      }
      if (userModule == null) {
        throw new IllegalStateException(UserModule.class.getCanonicalName() + " must be set");
      }
      if (settingsModule == null) {
        throw new IllegalStateException(SettingsModule.class.getCanonicalName() + " must be set");
      }
      // ClientModule and ViewModule get the same defaulting as EventsModule.
      if (clientModule == null) {
        this.clientModule = new ClientModule();
      }
      if (viewModule == null) {
        this.viewModule = new ViewModule();
      }
      // initialize reads the modules only at this point, so setter calls on this Builder after
      // build() don't affect the returned component.
      return new DaggerApplicationComponent(this);
    }

    /**
     * Each setter rejects null with the NullPointerException thrown by Preconditions.checkNotNull,
     * so a module cannot be cleared once set. Calling a setter again replaces the earlier module.
     */
    public Builder browserPopupModule(BrowserPopupModule browserPopupModule) {
      this.browserPopupModule = Preconditions.checkNotNull(browserPopupModule);
      return this;
    }

    public Builder adsModule(AdsModule adsModule) {
      this.adsModule = Preconditions.checkNotNull(adsModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder eventsModule(EventsModule eventsModule) {
      this.eventsModule = Preconditions.checkNotNull(eventsModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder configModule(ConfigModule configModule) {
      this.configModule = Preconditions.checkNotNull(configModule);
      return this;
    }

    public Builder userModule(UserModule userModule) {
      this.userModule = Preconditions.checkNotNull(userModule);
      return this;
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    public Builder clientModule(ClientModule clientModule) {
      this.clientModule = Preconditions.checkNotNull(clientModule);
      return this;
    }

    public Builder viewModule(ViewModule viewModule) {
      this.viewModule = Preconditions.checkNotNull(viewModule);
      return this;
    }
  }
}
