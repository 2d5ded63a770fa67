/*
 * Stand-in for the OpenVPN engine service that de.blinkt.openvpn.OpenVpnClient starts. It makes
 * no tunnel: it reads the remote from the config it is given, checks the credentials, reports
 * its states by broadcast and shows the ongoing notification that the application builds
 * (com.android.lib_vpn.VpnClientDelegate) while a session is up.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib_vpn.VpnClientDelegate;

/**
 * Extends plain Service, unlike the real engine service, which extends VpnService, so this stub
 * sets up no VPN interface at all.
 */
public class OpenVPNService extends Service {

    /** Broadcast action of a state report, sent to this package only. */
    public static final String ACTION_STATE = "de.blinkt.openvpn.core.STATE";
    /** The config text; a start without it stops the running session. */
    public static final String EXTRA_CONFIG = "de.blinkt.openvpn.core.CONFIG";
    public static final String EXTRA_USERNAME = "de.blinkt.openvpn.core.USERNAME";
    public static final String EXTRA_PASSWORD = "de.blinkt.openvpn.core.PASSWORD";
    public static final String EXTRA_STATE = "de.blinkt.openvpn.core.STATE_NAME";
    public static final String EXTRA_MESSAGE = "de.blinkt.openvpn.core.MESSAGE";

    public static final String STATE_CONNECTING = "CONNECTING";
    public static final String STATE_CONNECTED = "CONNECTED";
    public static final String STATE_DISCONNECTED = "DISCONNECTED";
    public static final String STATE_AUTH_FAILED = "AUTH_FAILED";
    public static final String STATE_NO_CONNECTION = "NO_CONNECTION";

    private static final int NOTIFICATION_ID = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable connect;
    private boolean up;

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        String config = intent != null ? intent.getStringExtra(EXTRA_CONFIG) : null;
        cancelConnect();
        if (config == null) {
            endSession(STATE_DISCONNECTED, "Disconnected");
            return START_NOT_STICKY;
        }
        final String remote = findRemote(config);
        if (remote == null) {
            endSession(STATE_NO_CONNECTION, "No remote in the config");
        } else if (TextUtils.isEmpty(intent.getStringExtra(EXTRA_USERNAME))
                || TextUtils.isEmpty(intent.getStringExtra(EXTRA_PASSWORD))) {
            endSession(STATE_AUTH_FAILED, "Authentication failed");
        } else {
            up = true;
            String status = "Connecting to " + remote;
            showNotification(status, 0);
            report(STATE_CONNECTING, status);
            connect = new Runnable() {
                @Override
                public void run() {
                    connect = null;
                    showNotification("Connected to " + remote, System.currentTimeMillis());
                    report(STATE_CONNECTED, remote);
                }
            };
            handler.post(connect);
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields null in this stub, whereas the real service returns a binder to callers
        // that bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        cancelConnect();
        super.onDestroy();
    }

    /**
     * "host:port/proto" from the remote line (port and proto default as in OpenVPN), or null.
     */
    @Nullable
    private static String findRemote(@NonNull String config) {
        String host = null;
        String port = "1194";
        String proto = "udp";
        for (String line : config.split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length >= 2 && "remote".equals(parts[0])) {
                host = parts[1];
                port = parts.length > 2 ? parts[2] : port;
                proto = parts.length > 3 ? parts[3] : proto;
            } else if (parts.length >= 2 && "proto".equals(parts[0])) {
                proto = parts[1];
            }
        }
        return host != null ? host + ":" + port + "/" + proto : null;
    }

    private void cancelConnect() {
        if (connect != null) {
            handler.removeCallbacks(connect);
            connect = null;
        }
    }

    private void endSession(@NonNull String state, @NonNull String message) {
        if (up) {
            up = false;
            stopForeground(true);
        }
        report(state, message);
        stopSelf();
    }

    private void showNotification(@NonNull String text, long timestamp) {
        if (getApplication() instanceof VpnClientDelegate) {
            startForeground(NOTIFICATION_ID,
                    ((VpnClientDelegate) getApplication()).getVpnStatusNotification(text, text, timestamp));
        }
    }

    private void report(@NonNull String state, @NonNull String message) {
        Intent intent = new Intent(ACTION_STATE).setPackage(getPackageName());
        intent.putExtra(EXTRA_STATE, state);
        intent.putExtra(EXTRA_MESSAGE, message);
        sendBroadcast(intent);
    }
}
