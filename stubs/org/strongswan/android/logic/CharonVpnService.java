/*
 * Stand-in for the strongSwan engine service (org.strongswan.android.logic.CharonVpnService)
 * that StrongswanVpnClient starts. It makes no tunnel: started with a profile's extras it checks
 * the profile, credentials and CA certificate and goes CONNECTING then CONNECTED (or an error
 * state) in VpnStateService; started without them it goes DISCONNECTING then DISABLED. While a
 * session is up it shows the notification that the application builds
 * (com.android.lib_vpn.VpnClientDelegate).
 */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib_vpn.VpnClientDelegate;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;

/**
 * Extends plain Service, unlike the real engine service, which extends VpnService, so nothing here
 * sets up a VPN interface.
 */
public class CharonVpnService extends Service implements ServiceConnection {

    private static final int NOTIFICATION_ID = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private VpnStateService stateService;
    /** The last start command, kept until the state service is bound. */
    @Nullable
    private Intent pendingCommand;
    private boolean waiting;
    @Nullable
    private Runnable step;

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, VpnStateService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (stateService != null) {
            handleCommand(intent);
        } else {
            waiting = true;
            pendingCommand = intent;
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof VpnStateService.LocalBinder) {
            stateService = ((VpnStateService.LocalBinder) service).getService();
            if (waiting) {
                waiting = false;
                handleCommand(pendingCommand);
                pendingCommand = null;
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        stateService = null;
    }

    @Override
    public void onDestroy() {
        cancelStep();
        unbindService(this);
        super.onDestroy();
    }

    private void handleCommand(@Nullable Intent intent) {
        cancelStep();
        final Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || !extras.containsKey("_id")) {
            stateService.setState(VpnStateService.State.DISCONNECTING);
            post(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    stateService.setState(VpnStateService.State.DISABLED);
                    stopSelf();
                }
            });
            return;
        }
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this).open();
        final VpnProfile profile = dataSource.getVpnProfile(extras.getLong("_id"));
        dataSource.close();
        showNotification("Connecting", 0);
        stateService.setState(VpnStateService.State.CONNECTING);
        post(new Runnable() {
            @Override
            public void run() {
                VpnStateService.ErrorState error = check(profile, extras);
                if (error == null) {
                    showNotification("Connected to " + profile.getGateway(), System.currentTimeMillis());
                    stateService.setState(VpnStateService.State.CONNECTED);
                } else {
                    stopForeground(true);
                    stateService.setError(error);
                    stopSelf();
                }
            }
        });
    }

    /**
     * The error that the attempt ends in, or null when it connects.
     */
    @Nullable
    private static VpnStateService.ErrorState check(@Nullable VpnProfile profile, @NonNull Bundle extras) {
        if (profile == null || TextUtils.isEmpty(profile.getGateway())) {
            return VpnStateService.ErrorState.GENERIC_ERROR;
        }
        if (TextUtils.isEmpty(extras.getString("username")) || TextUtils.isEmpty(extras.getString("password"))) {
            return VpnStateService.ErrorState.AUTH_FAILED;
        }
        // The gateway is trusted only through the CA certificate that the profile names.
        if (TrustedCertificateManager.getInstance().getCACertificateFromAlias(profile.getCertificateAlias()) == null) {
            return VpnStateService.ErrorState.PEER_AUTH_FAILED;
        }
        return null;
    }

    private void post(@NonNull Runnable runnable) {
        step = runnable;
        handler.post(runnable);
    }

    private void cancelStep() {
        if (step != null) {
            handler.removeCallbacks(step);
            step = null;
        }
    }

    private void showNotification(@NonNull String text, long timestamp) {
        if (getApplication() instanceof VpnClientDelegate) {
            startForeground(NOTIFICATION_ID,
                    ((VpnClientDelegate) getApplication()).getVpnStatusNotification(text, text, timestamp));
        }
    }
}
