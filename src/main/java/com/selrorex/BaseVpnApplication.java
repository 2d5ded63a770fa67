/*
 * Ties a VPN app's use cases and presenters together at the application level. A subclass passes
 * them to the protected onCreate overload, which stores them, pushes the current config, user and
 * settings into them, builds the VPN client, registers this object as observer of each, then
 * starts loading the config and the user. From then on the observer callbacks keep the VPN client
 * in step: config reloads re-apply the config values, user and settings changes rebuild or
 * reconfigure the client, and client state and timer ticks raise events, start recovery steps and
 * manage a session warning notification. The fields foreground, connected and sessionWarning carry
 * state between callbacks so that events and the warning are raised once per transition.
 * Subclasses supply the status icon, profile streams, ports and logger tag.
 */
package com.selrorex;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClientDelegate;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.CertificateError;
import com.android.lib_vpn.error.EmptyCredentialsError;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.ads.IAdInfo;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.application.Rate;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IIPsecClientConfig;
import com.selrorex.model.client.IOpenVpnClientConfig;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.IVpnClientsConfig;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.events.IInterstitialEventAction;
import com.selrorex.model.settings.ISettings;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUser;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.model.user.UserType;
import com.selrorex.presenter.IUserTypePresenter;
import com.selrorex.presenter.IVpnStatePresenter;
import com.selrorex.utils.LoggerUtils;

import de.blinkt.openvpn.OpenVpnClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.strongswan.android.StrongswanVpnClient;

/**
 * Generic over the analytics, config, config use case and user use case types so subclasses get
 * typed getters. It implements every observer interface, so a single instance receives the
 * callbacks of all use cases once the onCreate overload registers it.
 */
public abstract class BaseVpnApplication<
        AnUC extends IAnalyticsUseCase,
        C extends IConfig,
        CUC extends IConfigUseCase<C>,
        UUC extends IUserUseCase>
        extends Application
        implements ApplicationDelegate,
        VpnClientDelegate,
        IAdsUseCase.Observer,
        IEventsUseCase.Observer,
        IApplicationUseCase.Observer,
        IConfigUseCase.Observer<C>,
        IUserUseCase.Observer,
        ISettingsUseCase.Observer,
        IVpnClientUseCase.Observer {

    /**
     * Fixed id shared by the notify call in onVpnClientTimerTick and both cancel calls, so the
     * warning replaces itself and either callback can remove it.
     */
    private static final int NOTIFICATION_WARNING_ID = 121;

    /**
     * Last value given to onAppForeground; when a session ends while this is false, the main
     * activity is started.
     */
    private boolean foreground;
    /**
     * True after VPN_CONNECTED was raised and false after VPN_DISCONNECTED, so repeated Connected
     * or Disconnected states raise each event once per transition.
     */
    private boolean connected;
    /**
     * True while the session warning notification is posted; it stops the notification from being
     * rebuilt on every timer tick.
     */
    private boolean sessionWarning;

    /**
     * These fields are set only by the protected onCreate overload; the callbacks and getters
     * below depend on it having run first.
     */
    private IBrowserPopupUseCase browserPopupUseCase;
    private IAdsUseCase adsUseCase;
    private AnUC analyticsUseCase;
    private IEventsUseCase eventsUseCase;
    private IApplicationUseCase applicationUseCase;
    private CUC configUseCase;
    private UUC userUseCase;
    private ISettingsUseCase settingsUseCase;
    private IVpnClientUseCase clientUseCase;

    private IVpnStatePresenter vpnStatePresenter;
    private IUserTypePresenter userTypePresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        // FLAG_DEBUGGABLE is set only for debuggable builds, so the logger is initialised and
        // WebView debugging enabled only then.
        final boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debug) {
            LoggerUtils.init(getLoggerTag());
        }
        // setWebContentsDebuggingEnabled exists from KitKat (API 19), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debug);
        }
    }

    @Override
    public void onBoot() {
        // Called at device boot; it connects only when the user enabled connect-on-boot.
        if (settingsUseCase.getSettings().isConnectOnBoot()) {
            clientUseCase.connect();
        }
    }

    @Override
    public void onAppLaunched() {
        if (settingsUseCase.getSettings().isOneClickConnect()) {
            clientUseCase.connect();
        }
    }

    @Override
    public void onAppForeground(boolean foreground) {
        this.foreground = foreground;
        adsUseCase.setForeground(foreground);
    }

    @Override
    public void onReferrer(@NonNull final String referrer) {
        // Referrers containing utm_source=google-play are ignored. Any other referrer is sent to
        // the user use case, and a true result raises INSTALLED_FROM_REFERRER, while errors are
        // only printed.
        if (!referrer.contains("utm_source=google-play")) {
            userUseCase.referrer(referrer, new ResponseCallback<Boolean>() {
                @Override
                public void onSuccess(@NonNull Boolean params) {
                    if (params) {
                        eventsUseCase.event(IEvent.Name.INSTALLED_FROM_REFERRER);
                    }
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    @NonNull
    @Override
    public Notification getVpnStatusNotification(@NonNull String text, @Nullable String ticker, long timestamp) {
        // Builds the ongoing notification for the VPN status. Its title is the label of the
        // selected client type, and setOnlyAlertOnce keeps text updates from sounding again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(VpnClientType.getLabel(settingsUseCase.getSettings().getVpnClientType()));
        builder.setContentText(text);
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setSmallIcon(getVpnStatusIcon());
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon));
        // A timestamp of 0 keeps the builder's default time, and an empty or null ticker is not
        // set.
        if (timestamp != 0) {
            builder.setWhen(timestamp);
        }
        if (!TextUtils.isEmpty(ticker)) {
            builder.setTicker(ticker);
        }
        Intent notificationIntent = new Intent(this, getMainActivity());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT and the same intent as the warning notification,
        // so both notifications share one PendingIntent that reopens the main activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    @Override
    public void onAdOpened(@NonNull IAdInfo info) {
        analyticsUseCase.event("opened", info);
    }

    @Override
    public void onAdClicked(@NonNull IAdInfo info) {
        analyticsUseCase.event("clicked", info);
    }

    @Override
    public void onEvent(@NonNull IEvent.Name event) {
        LoggerUtils.debug("BaseVpnApplication<onEvent>: " + event);
        // The enum constant's name is used as the analytics event name.
        analyticsUseCase.event(event.name());
    }

    @Override
    public void onInterstitialEventAction(@NonNull IInterstitialEventAction action) {
        // Show interstitial ads only for free users
        if (UserType.FREE == userUseCase.getUser().getType()) {
            adsUseCase.showInterstitial(action.getAdProviders(), action.isShowForce());
        }
    }

    @Override
    public void onLocationsChanged(@Nullable ILocation[] locations) {
        // Picks the first location only when none is selected yet and the new list is non-empty.
        // An existing selection is kept even if the new list no longer contains it.
        if (applicationUseCase.getLocation() == null && locations != null && locations.length > 0) {
            applicationUseCase.setLocation(locations[0]);
        }
    }

    @Override
    public void onLocationChanged(@Nullable ILocation location) {
        setClientLocation(location);
    }

    @Override
    public void onRateChanged(@NonNull Rate rate) {
    }

    @Override
    public void onConfigLoaded(@NonNull C config) {
        // Re-applies the same config values as the onCreate overload. It neither rebuilds the VPN
        // client nor sets the timer-enabled flag, which come from user data.
        browserPopupUseCase.setDomain(config.getUserServiceDomain());
        browserPopupUseCase.setConfig(config.getBrowserPopupConfig());
        adsUseCase.setConfig(config.getAdsConfig());
        eventsUseCase.setEvents(config.getEvents());
        userUseCase.setDomain(config.getUserServiceDomain());
        clientUseCase.setTimerConfig(config.getTimerConfig());
        onUpdateVpnClientType(config.getVpnClientsConfig(), settingsUseCase.getSettings().getVpnClientType());
        onUpdateProtocol(config.getVpnClientsConfig().getOpenVpnClientConfig(), settingsUseCase.getSettings().getProtocol());
        onUpdateSplitTunneling(config.getVpnClientsConfig().getIPsecClientConfig(), settingsUseCase.getSettings().isSplitTunneling());
        onUpdateLocations(userUseCase.getUser().getType(), applicationUseCase.getRate(), applicationUseCase.isAddMoreLocations(), config);
    }

    @Override
    public void onUserChanged(@NonNull IUser user, boolean isTypeChanged) {
        ISettings settings = settingsUseCase.getSettings();
        // A change of user type clears the location and resets client type, protocol and split
        // tunneling to the config defaults. It then recomputes the location list, rebuilds the
        // client and reloads the config with true. Any other user change only refreshes the
        // credentials on the current client.
        if (isTypeChanged) {
            applicationUseCase.setLocation(null);
            settingsUseCase.setVpnClientType(configUseCase.getConfig().getVpnClientsConfig().getVpnClientType(), false);
            settingsUseCase.setProtocol(configUseCase.getConfig().getVpnClientsConfig().getOpenVpnClientConfig().getProtocol(), false);
            settingsUseCase.setSplitTunneling(configUseCase.getConfig().getVpnClientsConfig().getIPsecClientConfig().isSplitTunneling(), false);
            onUpdateLocations(user.getType(), applicationUseCase.getRate(), applicationUseCase.isAddMoreLocations(), configUseCase.getConfig());
            setVpnClient(user.getType(), settings.getVpnClientType(), settings.isSplitTunneling(), settings.getProtocol());
            configUseCase.loadConfig(true);
        } else {
            setVpnClientUsername(settings.getVpnClientType(), user.getUsername());
            clientUseCase.setPassword(user.getPassword());
        }
        // Runs for both branches, so the timer flag always follows the latest user.
        clientUseCase.setTimerEnabled(user.isTimerEnabled());
    }

    @Override
    public void onVpnClientTypeChanged(@NonNull ISettings settings, @NonNull VpnClientType vpnClientType) {
        // Changing the client type rebuilds the client from scratch, which also re-applies the
        // profile, port, location and credentials.
        setVpnClient(userUseCase.getUser().getType(), vpnClientType, settings.isSplitTunneling(), settings.getProtocol());
    }

    @Override
    public void onProtocolChanged(@NonNull ISettings settings, @NonNull Protocol protocol) {
        // A protocol change only updates protocol and port; the client object is kept.
        setVpnClientProtocol(userUseCase.getUser().getType(), settings.getVpnClientType(), protocol);
    }

    @Override
    public void onSplitTunnelingChanged(@NonNull ISettings settings, boolean splitTunneling) {
        clientUseCase.setSplitTunneling(splitTunneling);
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Connected and Disconnected raise events only when they flip the connected flag. For
        // example, two Connected states in a row raise VPN_CONNECTED once.
        if (state instanceof VpnState.Connected) {
            if (!connected) {
                connected = true;
                eventsUseCase.event(IEvent.Name.VPN_CONNECTED);
            }
        } else if (state instanceof VpnState.Disconnected) {
            if (connected) {
                connected = false;
                eventsUseCase.event(IEvent.Name.VPN_DISCONNECTED);
            }
        } else if (state instanceof VpnState.Error) {
            if (state instanceof EmptyCredentialsError) {
                // With empty credentials the user is requested again through the same call the
                // onCreate overload makes at startup.
                userUseCase.user();
            } else if (state instanceof CertificateError) {
                // A certificate error is handled only for the IPsec client: the certificate is
                // downloaded from the config URL into the files directory and loaded as the
                // profile.
                if (VpnClientType.IPSEC.equals(getSettingsUseCase().getSettings().getVpnClientType())) {
                    loadIPsecCertificate(
                            configUseCase.getConfig().getVpnClientsConfig().getIPsecClientConfig().getCertificateUrl(),
                            getIPsecCertificateFile());
                }
            } else if (state instanceof SessionEndedError) {
                // When the session ends in the background, the main activity is brought up.
                // NEW_TASK is required to start an activity from the application context.
                if (!foreground) {
                    Intent notificationIntent = new Intent(this, getMainActivity());
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(notificationIntent);
                }
            }
        }
        // Any state change removes a pending session warning.
        if (sessionWarning) {
            sessionWarning = false;
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_WARNING_ID);
        }
    }

    @Override
    public void onVpnClientTimerTick(long durationMillis, long leftTimeMillis, long warningMillis) {
        // Posts the warning once the remaining time reaches warningMillis and removes it if time
        // goes back above that. In the text, leftTimeMillis is rounded up by one second before
        // being converted to whole minutes. For example, 119000 ms becomes 120000 ms and shows 2
        // minutes, not 1.
        if (sessionWarning && leftTimeMillis > warningMillis) {
            sessionWarning = false;
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_WARNING_ID);
        } else if (!sessionWarning && leftTimeMillis <= warningMillis) {
            sessionWarning = true;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            String ticker = getResources().getString(R.string.session_ended_warning, TimeUnit.MILLISECONDS.toMinutes(leftTimeMillis + 1000));
            builder.setSmallIcon(android.R.drawable.stat_sys_warning);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon));
            builder.setContentTitle(getString(R.string.warning));
            builder.setContentText(ticker);
            builder.setTicker(ticker);
            // Tapping removes the notification, but sessionWarning stays true, so it is not
            // reposted on later ticks until a state change or a rise above warningMillis resets
            // the flag.
            builder.setAutoCancel(true);
            Intent notificationIntent = new Intent(this, getMainActivity());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_WARNING_ID, builder.build());
        }
    }

    /**
     * The getters return the instances given to the onCreate overload and are null before it runs.
     */
    public final IAdsUseCase getAdsUseCase() {
        return adsUseCase;
    }

    public final AnUC getAnalyticsUseCase() {
        return analyticsUseCase;
    }

    public final IEventsUseCase getEventsUseCase() {
        return eventsUseCase;
    }

    public final IApplicationUseCase getApplicationUseCase() {
        return applicationUseCase;
    }

    public final CUC getConfigUseCase() {
        return configUseCase;
    }

    public final UUC getUserUseCase() {
        return userUseCase;
    }

    public final ISettingsUseCase getSettingsUseCase() {
        return settingsUseCase;
    }

    public final IVpnClientUseCase getClientUseCase() {
        return clientUseCase;
    }

    public final IVpnStatePresenter getVpnStatePresenter() {
        return vpnStatePresenter;
    }

    public final IUserTypePresenter getUserTypePresenter() {
        return userTypePresenter;
    }

    /**
     * Drawable used as the small icon of the VPN status notification.
     */
    @DrawableRes
    protected abstract int getVpnStatusIcon();

    @NonNull
    public abstract String getAppInfo();

    /**
     * Profile stream for the user and client type. Returning null leaves the current profile in
     * place, and a returned stream is closed right after setProfile returns.
     */
    @Nullable
    protected abstract InputStream getVpnClientProfile(@NonNull UserType userType,
                                                       @NonNull VpnClientType vpnClientType);

    /**
     * Port for the user type, client type and protocol; the value, null included, goes straight to
     * setPort.
     */
    @Nullable
    protected abstract String getVpnClientPort(@NonNull UserType userType,
                                               @NonNull VpnClientType vpnClientType,
                                               @NonNull Protocol protocol);

    /**
     * Used only in debuggable builds, to initialise the logger.
     */
    @Nullable
    protected abstract String getLoggerTag();

    /**
     * Order matters. First the fields are assigned and the config, user and settings are applied.
     * Then the client is built, observers are registered and the presenters created. Only then do
     * loading the config (without forcing) and requesting the user begin.
     */
    protected final void onCreate(@NonNull IBrowserPopupUseCase browserPopupUseCase,
                                  @NonNull IAdsUseCase adsUseCase,
                                  @NonNull AnUC analyticsUseCase,
                                  @NonNull IEventsUseCase eventsUseCase,
                                  @NonNull IApplicationUseCase applicationUseCase,
                                  @NonNull CUC configUseCase,
                                  @NonNull UUC userUseCase,
                                  @NonNull ISettingsUseCase settingsUseCase,
                                  @NonNull IVpnClientUseCase clientUseCase,
                                  @NonNull IVpnStatePresenter vpnStatePresenter,
                                  @NonNull IUserTypePresenter userTypePresenter) {

        this.browserPopupUseCase = browserPopupUseCase;
        this.adsUseCase = adsUseCase;
        this.analyticsUseCase = analyticsUseCase;
        this.eventsUseCase = eventsUseCase;
        this.applicationUseCase = applicationUseCase;
        this.configUseCase = configUseCase;
        this.userUseCase = userUseCase;
        this.settingsUseCase = settingsUseCase;
        this.clientUseCase = clientUseCase;
        this.vpnStatePresenter = vpnStatePresenter;
        this.userTypePresenter = userTypePresenter;

        final C config = configUseCase.getConfig();
        final IUser user = userUseCase.getUser();
        final ISettings settings = settingsUseCase.getSettings();

        browserPopupUseCase.setDomain(config.getUserServiceDomain());
        browserPopupUseCase.setConfig(config.getBrowserPopupConfig());
        adsUseCase.setConfig(config.getAdsConfig());
        eventsUseCase.setEvents(config.getEvents());
        userUseCase.setDomain(config.getUserServiceDomain());
        clientUseCase.setTimerConfig(config.getTimerConfig());
        clientUseCase.setTimerEnabled(user.isTimerEnabled());
        onUpdateVpnClientType(config.getVpnClientsConfig(), settings.getVpnClientType());
        onUpdateProtocol(config.getVpnClientsConfig().getOpenVpnClientConfig(), settings.getProtocol());
        onUpdateSplitTunneling(config.getVpnClientsConfig().getIPsecClientConfig(), settings.isSplitTunneling());
        onUpdateLocations(user.getType(), applicationUseCase.getRate(), applicationUseCase.isAddMoreLocations(), config);

        setVpnClient(user.getType(), settings.getVpnClientType(), settings.isSplitTunneling(), settings.getProtocol());

        adsUseCase.register(this);
        eventsUseCase.register(this);
        applicationUseCase.register(this);
        configUseCase.register(this);
        userUseCase.register(this);
        settingsUseCase.register(this);
        clientUseCase.register(this);
        vpnStatePresenter.create();
        userTypePresenter.create();

        configUseCase.loadConfig(false);

        userUseCase.user();
    }

    @NonNull
    protected final File getIPsecCertificateFile() {
        // Fixed path in the app files directory; each certificate download overwrites it.
        return new File(getFilesDir(), "ipsec.crt");
    }

    /**
     * Does nothing for a null or empty URL. Otherwise it enqueues an asynchronous request on a new
     * OkHttpClient, so the callbacks run on an OkHttp thread, and failures are only printed.
     */
    protected final void loadIPsecCertificate(String url, final File file) {
        if (!TextUtils.isEmpty(url)) {
            final OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body and the file are closed when the download fails as well.
                    try (ResponseBody body = response.body();
                         InputStream is = body.byteStream();
                         FileOutputStream fos = new FileOutputStream(file)) {
                        // Copies the body to the file in 1 KB chunks, then reopens the file and
                        // hands it to the client as its profile. Any exception is printed and the
                        // profile stays unchanged.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        fos.close();
                        is.close();
                        InputStream profile = new FileInputStream(file);
                        getClientUseCase().setProfile(profile);
                        profile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    protected void setClientLocation(@Nullable ILocation location) {
        // The client gets a one-element array with the location's address, or null when no
        // location is selected.
        clientUseCase.setAddresses(location != null ? new String[]{location.getAddress()} : null);
    }

    private void onUpdateVpnClientType(@NonNull IVpnClientsConfig config, @NonNull VpnClientType type) {
        // Keeps the current type only if the user chose it and the config still lists it;
        // otherwise the config default is written with false. For example, a user choice of IPSEC
        // with a config listing only OPEN_VPN falls back to the default.
        if (settingsUseCase.hasUserVpnClientType()) {
            for (VpnClientType t : config.getVpnClientTypes()) {
                if (type == t) {
                    return;
                }
            }
        }
        settingsUseCase.setVpnClientType(config.getVpnClientType(), false);
    }

    private void onUpdateProtocol(@NonNull IOpenVpnClientConfig config, @NonNull Protocol protocol) {
        // Same rule as the client type: a user-chosen protocol survives only while the OpenVPN
        // config still lists it.
        if (settingsUseCase.hasUserProtocol()) {
            for (Protocol p : config.getProtocols()) {
                if (protocol == p) {
                    return;
                }
            }
        }
        settingsUseCase.setProtocol(config.getProtocol(), false);
    }

    private void onUpdateSplitTunneling(@NonNull IIPsecClientConfig config, boolean splitTunneling) {
        // Split tunneling is reset to the config value only when the user never set it; a user
        // value is kept without any check.
        if (!settingsUseCase.hasUserSplitTunneling()) {
            settingsUseCase.setSplitTunneling(config.isSplitTunneling(), false);
        }
    }

    private void onUpdateLocations(@NonNull UserType userType,
                                   @NonNull Rate rate,
                                   boolean addMoreLocations,
                                   @NonNull C config) {
        // Premium users get the full list. Free users get it only when they rated YES and
        // addMoreLocations is false; otherwise they get the free list.
        if (UserType.PREMIUM == userType) {
            applicationUseCase.setLocations(config.getFullLocations());
        } else {
            if (Rate.YES == rate && !addMoreLocations) {
                applicationUseCase.setLocations(config.getFullLocations());
            } else {
                applicationUseCase.setLocations(config.getFreeLocations());
            }
        }
    }

    private void setVpnClient(@NonNull UserType userType,
                              @NonNull VpnClientType vpnClientType,
                              boolean splitTunneling,
                              @NonNull Protocol protocol) {
        // A client type that is neither OPEN_VPN nor IPSEC passes a null client to the use case.
        IVpnClient vpnClient = null;
        if (VpnClientType.OPEN_VPN.equals(vpnClientType)) {
            vpnClient = new OpenVpnClient(this);
        } else if (VpnClientType.IPSEC.equals(vpnClientType)) {
            StrongswanVpnClient client = new StrongswanVpnClient(this);
            // The IPsec client's remote id is taken from the profile id in the config.
            client.setRemoteId(configUseCase.getConfig().getVpnClientsConfig().getIPsecClientConfig().getProfileId());
            vpnClient = client;
        }
        clientUseCase.setVpnClient(vpnClient);
        setVpnClientProfile(userType, vpnClientType, splitTunneling, protocol);
    }

    private void setVpnClientProfile(@NonNull UserType userType,
                                     @NonNull VpnClientType vpnClientType,
                                     boolean splitTunneling,
                                     @NonNull Protocol protocol) {
        // Every client setting is re-applied to the freshly set client: profile, split tunneling,
        // protocol and port, location, username, then password.
        final InputStream profile = getVpnClientProfile(userType, vpnClientType);
        if (profile != null) {
            clientUseCase.setProfile(profile);
            try {
                profile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        clientUseCase.setSplitTunneling(splitTunneling);
        setVpnClientProtocol(userType, vpnClientType, protocol);
        setClientLocation(applicationUseCase.getLocation());
        setVpnClientUsername(vpnClientType, userUseCase.getUser().getUsername());
        clientUseCase.setPassword(userUseCase.getUser().getPassword());
    }

    private void setVpnClientProtocol(@NonNull UserType userType,
                                      @NonNull VpnClientType vpnClientType,
                                      @NonNull Protocol protocol) {
        clientUseCase.setProtocol(protocol);
        clientUseCase.setPort(getVpnClientPort(userType, vpnClientType, protocol));
    }

    private void setVpnClientUsername(@NonNull VpnClientType vpnClientType, @Nullable String username) {
        // Only a non-empty username gets the type-specific prefix from the config. For example,
        // prefix "p-" and username "user1" give "p-user1". A null or empty username is passed on
        // unchanged.
        if (!TextUtils.isEmpty(username)) {
            String prefix = null;
            if (VpnClientType.OPEN_VPN.equals(vpnClientType)) {
                prefix = configUseCase.getConfig().getVpnClientsConfig().getOpenVpnClientConfig().getUserPrefix();
            } else if (VpnClientType.IPSEC.equals(vpnClientType)) {
                prefix = configUseCase.getConfig().getVpnClientsConfig().getIPsecClientConfig().getUserPrefix();
            }
            if (!TextUtils.isEmpty(prefix)) {
                username = prefix + username;
            }
        }
        clientUseCase.setUsername(username);
    }
}
