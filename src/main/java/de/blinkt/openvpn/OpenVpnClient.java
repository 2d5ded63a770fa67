/*
 * Connects by starting the OpenVPN service with a generated config and the credentials as extras,
 * and turns the service's state broadcasts into VpnState values for the listener. The setters only
 * store values; onConnect reads them when it builds the config, so they must be set before
 * connecting, and later changes apply to the next connect. The started flag records whether a
 * session was handed to the service, which decides whether onDisconnect asks the service to stop
 * or reports Disconnected itself.
 */
package de.blinkt.openvpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.NoConnectionError;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Client for the OpenVPN service. The profile text is kept with its own remote and proto lines
 * replaced by the chosen IP, port and protocol; the service reports its states by broadcast.
 */
public final class OpenVpnClient extends VpnClient {

    /**
     * Passes the state and message extras of each ACTION_STATE broadcast to onServiceState, where
     * states it does not know are ignored.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onServiceState(intent.getStringExtra(OpenVPNService.EXTRA_STATE),
                    intent.getStringExtra(OpenVPNService.EXTRA_MESSAGE));
        }
    };

    /**
     * Kept so that unregisterReceiver is called only for a registered receiver, since Android
     * throws IllegalArgumentException otherwise, and so that repeated non-null listeners register
     * once.
     */
    private boolean receiverRegistered;
    private String profile;
    private Protocol protocol;
    private String port;
    private String ipAddress;
    private String username;
    private String password;
    /**
     * True from onConnect until a stop is requested or the service reports Disconnected, an
     * authentication failure or no connection.
     */
    private boolean started;

    public OpenVpnClient(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setListener(@Nullable IVpnClient.Listener listener) {
        super.setListener(listener);
        // The service states are received only while someone listens.
        if (listener == null) {
            if (receiverRegistered) {
                receiverRegistered = false;
                context.unregisterReceiver(stateReceiver);
            }
        } else if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter(OpenVPNService.ACTION_STATE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 the exported flag can be passed; RECEIVER_NOT_EXPORTED means
                // only broadcasts from within the app reach the receiver.
                context.registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(stateReceiver, filter);
            }
        }
    }

    /**
     * Reads the whole .ovpn text; the stream is closed by the caller.
     */
    @Override
    public void setProfile(@NonNull InputStream stream) throws Exception {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine strips the line ending, whether "\n" or "\r\n", so each line gets a single
            // '\n' back; an empty stream leaves an empty profile.
            text.append(line).append('\n');
        }
        profile = text.toString();
    }

    /**
     * Split tunneling has no effect for this client.
     */
    @Override
    public void setSplitTunneling(boolean splitTunneling) {
    }

    @Override
    public void setProtocol(@NonNull Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void setPort(@Nullable String port) {
        this.port = port;
    }

    @Override
    public void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Override
    public void setPassword(@Nullable String password) {
        this.password = password;
    }

    @Override
    protected void setIpAddress(@NonNull String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Nullable
    @Override
    protected String getUsername() {
        return username;
    }

    @Nullable
    @Override
    protected String getPassword() {
        return password;
    }

    @Override
    protected void onConnect() {
        // Set before the service starts so a disconnect that comes at once still sends the stop
        // request.
        started = true;
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_CONFIG, buildConfig());
        intent.putExtra(OpenVPNService.EXTRA_USERNAME, username);
        intent.putExtra(OpenVPNService.EXTRA_PASSWORD, password);
        context.startService(intent);
    }

    @Override
    protected void onDisconnect() {
        // Like StrongswanVpnClient: a start without a config stops the running session, and with
        // nothing started Disconnected is reported directly.
        if (started) {
            started = false;
            context.startService(new Intent(context, OpenVPNService.class));
        } else {
            onStateChanged(new VpnState.Disconnected());
        }
    }

    /**
     * The profile without its remote and proto lines, followed by the chosen remote.
     */
    @NonNull
    private String buildConfig() {
        StringBuilder config = new StringBuilder();
        if (profile != null) {
            // Lines are matched on trimmed text so indented ones are dropped too, but kept lines
            // go out unchanged.
            for (String line : profile.split("\n")) {
                String trimmed = line.trim();
                if (!trimmed.startsWith("remote ") && !trimmed.startsWith("proto ")) {
                    config.append(line).append('\n');
                }
            }
        }
        config.append("proto ").append(Protocol.UDP == protocol ? "udp" : "tcp-client").append('\n');
        config.append("remote ").append(ipAddress);
        if (!TextUtils.isEmpty(port)) {
            config.append(' ').append(port);
        }
        return config.append('\n').toString();
    }

    private void onServiceState(@Nullable String state, @Nullable String message) {
        if (OpenVPNService.STATE_CONNECTING.equals(state)) {
            onStateChanged(new VpnState.Connecting(message));
        } else if (OpenVPNService.STATE_CONNECTED.equals(state)) {
            // The address is the IP written into the config, not one from the broadcast;
            // getWhatIsMyIpUrl reads it as the server.
            onStateChanged(new VpnState.Connected(ipAddress));
        } else if (OpenVPNService.STATE_DISCONNECTED.equals(state)) {
            // Clearing started here makes a later onDisconnect report Disconnected directly rather
            // than start the service again.
            started = false;
            onStateChanged(new VpnState.Disconnected());
        } else if (OpenVPNService.STATE_AUTH_FAILED.equals(state)) {
            started = false;
            onStateChanged(new AuthenticationError());
        } else if (OpenVPNService.STATE_NO_CONNECTION.equals(state)) {
            started = false;
            onStateChanged(new NoConnectionError());
        }
    }
}
