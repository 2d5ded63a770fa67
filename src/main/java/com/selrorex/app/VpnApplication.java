/*
 * Sets up the VPN app's application object. onCreate reads a device id, builds a share link from
 * it and builds the Dagger component from the app's modules. It then injects itself, which runs
 * onVanishCreate and hands every injected use case and presenter to the base class's onCreate
 * overload. The overrides supply the base class with the main activity, the VPN client profile
 * stream and port, the status icon and how a chosen location becomes client addresses. openView
 * routes the share and what-is-my-ip views, using the config, client state and location the base
 * class exposes.
 */
package com.selrorex.app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.Protocol;
import com.android.support.mvp.IView;
import com.android.support.mvp.IViewRouter;
import com.selrorex.BaseVpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;
import com.selrorex.app.di.component.DaggerApplicationComponent;
import com.selrorex.app.di.module.AdsModule;
import com.selrorex.app.di.module.AnalyticsModule;
import com.selrorex.app.di.module.ApplicationModule;
import com.selrorex.app.di.module.BrowserPopupModule;
import com.selrorex.app.di.module.ClientModule;
import com.selrorex.app.di.module.ConfigModule;
import com.selrorex.app.di.module.EventsModule;
import com.selrorex.app.di.module.SettingsModule;
import com.selrorex.app.di.module.UserModule;
import com.selrorex.app.di.module.ViewModule;
import com.selrorex.app.interactor.IFirebaseAnalyticsUseCase;
import com.selrorex.app.view.MainActivity;
import com.selrorex.crypt.Crypt;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.settings.Settings;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.utils.AppUtils;
import com.selrorex.utils.NavigationUtils;
import com.selrorex.utils.ReferrerUtils;
import com.selrorex.view.IShareView;
import com.selrorex.view.IWhatIsMyIpView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The type arguments fix the config and user use-case types, so getConfigUseCase().getConfig()
 * yields an IConfig with the what-is-my-ip URL and VPN client settings read below.
 */
public final class VpnApplication
        extends BaseVpnApplication<IFirebaseAnalyticsUseCase, IConfig, IConfigUseCase<IConfig>, IUserNoBillingUseCase>
        implements IViewRouter {

    /**
     * Created at field initialisation so it exists before onCreate uses it. The same instance
     * feeds the share link, ApplicationModule and the what-is-my-ip URL.
     */
    private ICrypt crypt = new Crypt();

    /**
     * Assigned once in onCreate, so getApplicationComponent returns null if called before that.
     */
    private ApplicationComponent applicationComponent;

    /**
     * Read once in onCreate and passed to several modules and to getAppInfo. shareLink is derived
     * from it.
     */
    private String deviceId;
    private String shareLink;

    @Override
    public void onCreate() {
        // Runs before deviceId and the component exist, so nothing done inside the base onCreate
        // can see them yet.
        super.onCreate();

        deviceId = AppUtils.getDeviceId(this);
        // Must follow the deviceId line because the link is built from that id.
        shareLink = ReferrerUtils.getGooglePlayAppUrl(this, crypt, deviceId);

        // The same deviceId goes to four modules, twice to UserModule. The same name string goes
        // to the browser-popup, config and user modules.
        applicationComponent = DaggerApplicationComponent.builder()
                .browserPopupModule(new BrowserPopupModule("vpn_vanish", deviceId))
                .adsModule(new AdsModule(new AppAdsFactory()))
                .analyticsModule(new AnalyticsModule(deviceId))
                .eventsModule(new EventsModule())
                .applicationModule(new ApplicationModule(this, crypt))
                .configModule(new ConfigModule(new AppConfig(RemoveTimerFlow.REFERRER), "vpn_vanish", deviceId))
                .userModule(new UserModule(new User(), "vpn_vanish", deviceId, deviceId, AppConfig.SYSTEM))
                .settingsModule(new SettingsModule(new Settings(AppConfig.VERSION)))
                .clientModule(new ClientModule())
                .viewModule(new ViewModule())
                .build();

        // Injection calls onVanishCreate, so the inherited use-case getters are only usable after
        // this line.
        applicationComponent.inject(this);

    }

    @Override
    public void openView(@NonNull Class<? extends IView> view, @Nullable Bundle data) {
        // Views are matched by class identity. Any other view class is ignored and nothing opens.
        if (IShareView.class == view) {
            NavigationUtils.share(this, getString(R.string.share_text) + "\n\n" + shareLink);
        } else if (IWhatIsMyIpView.class == view) {
            // The URL combines the configured base URL with the current client state and the
            // selected location, so it reflects whatever connection is active when the view is
            // opened.
            String url = NavigationUtils.getWhatIsMyIpUrl(crypt, getConfigUseCase().getConfig().getWhatIsMyIpUrl(),
                    getClientUseCase().getState(), getApplicationUseCase().getLocation());

            NavigationUtils.openBrowser(this, url);
        }
    }


    @Override
    @NonNull
    public Class<? extends Activity> getMainActivity() {
        return MainActivity.class;
    }

    @NonNull
    public String getShareLink() {
        return shareLink;
    }

    @NonNull
    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    @Override
    @NonNull
    public String getAppInfo() {
        return AppUtils.getAppInfo(AppConfig.SYSTEM, Build.MODEL, "vpn_vanish",
                AppConfig.VERSION, deviceId);
    }

    @Override
    @Nullable
    protected String getLoggerTag() {
        return "vpn_vanish_logger";
    }

    @Override
    @Nullable
    protected InputStream getVpnClientProfile(@NonNull UserType userType, @NonNull VpnClientType vpnClientType) {
        // Stays null for any client type other than OpenVPN and IPsec, and in the IPsec case
        // whenever no stream could be opened.
        InputStream inputStream = null;
        if (VpnClientType.OPEN_VPN == vpnClientType) {
            // OpenVPN always uses the bundled raw profile, whatever the userType.
            inputStream = getResources().openRawResource(R.raw.free);
        } else if (VpnClientType.IPSEC.equals(vpnClientType)) {
            File ipSecCertificateFile = getIPsecCertificateFile();
            // A certificate file already on disk is returned directly, and no download is
            // requested.
            if (ipSecCertificateFile.exists()) {
                try {
                    return new FileInputStream(ipSecCertificateFile);
                } catch (FileNotFoundException e) {
                    // If opening fails, the exception is printed and execution falls through to
                    // requesting the certificate again.
                    e.printStackTrace();
                }
            }
            // When the file is absent or unreadable, the certificate is requested from the
            // configured URL into that file, and this call still returns null.
            loadIPsecCertificate(getConfigUseCase().getConfig().getVpnClientsConfig().getIPsecClientConfig().getCertificateUrl(),
                    ipSecCertificateFile);
        }
        return inputStream;
    }

    @Override
    @Nullable
    protected String getVpnClientPort(@NonNull UserType userType, @NonNull VpnClientType vpnClientType, @NonNull Protocol protocol) {
        // OPEN_VPN with UDP gives PORT_OPEN_VPN_UDP. OPEN_VPN with TCP, or any protocol other than
        // UDP, gives PORT_OPEN_VPN_TCP. IPSEC gives null, whatever the userType.
        return VpnClientType.OPEN_VPN == vpnClientType ?
                Protocol.UDP == protocol ? AppConfig.PORT_OPEN_VPN_UDP : AppConfig.PORT_OPEN_VPN_TCP : null;
    }

    @Override
    protected int getVpnStatusIcon() {
        return R.drawable.ic_stat_status_icon;
    }

    @Override
    protected void setClientLocation(@Nullable ILocation location) {
        // For "cvn." hosts the chosen address goes first, the other locations follow in random order
        if (location != null && location.getAddress().startsWith("cvn.")) {
            // A null list of known locations sends the request to the base implementation instead.
            ILocation[] locations = getApplicationUseCase().getLocations();
            if (locations != null) {
                List<String> addresses = new ArrayList<>();
                for (ILocation loc : locations) {
                    // Comparison uses equals, so every location equal to the chosen one is left
                    // out and the chosen address appears only once, at the head.
                    if (!loc.equals(location)) {
                        addresses.add(loc.getAddress());
                    }
                }

                Collections.shuffle(addresses);
                // For locations A, B, C with B chosen, the result is B followed by A and C in
                // random order, for example B, C, A.
                addresses.add(0, location.getAddress());

                getClientUseCase().setAddresses(addresses.toArray(new String[addresses.size()]));
            } else {
                super.setClientLocation(location);
            }
        } else {
            super.setClientLocation(location);
        }
    }

    /**
     * Dagger calls this during injection with all eleven dependencies, and it forwards them
     * unchanged and in the same order to the base onCreate overload. Changing the parameter list
     * changes what the injector must supply.
     */
    @Inject
    protected void onVanishCreate(IBrowserPopupUseCase browserPopupUseCase,
                                  IAdsUseCase adsUseCase,
                                  IFirebaseAnalyticsUseCase firebaseUseCase,
                                  IEventsUseCase eventsUseCase,
                                  IApplicationUseCase applicationUseCase,
                                  IConfigUseCase<IConfig> configUseCase,
                                  IUserNoBillingUseCase userUseCase,
                                  ISettingsUseCase settingsUseCase,
                                  IVpnClientUseCase clientUseCase,
                                  IVpnStatePresenter vpnStatePresenter,
                                  IUserTypePresenter userTypePresenter) {

        onCreate(browserPopupUseCase, adsUseCase, firebaseUseCase, eventsUseCase,
                applicationUseCase, configUseCase, userUseCase, settingsUseCase,
                clientUseCase, vpnStatePresenter, userTypePresenter);

    }
}
