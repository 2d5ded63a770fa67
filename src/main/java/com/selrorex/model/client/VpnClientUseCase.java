/*
 * Wraps at most one IVpnClient and forwards settings and commands to it; calls are dropped
 * silently while no client is set. It listens to the client, keeps the last reported state, and
 * passes each change to observers in registration order. It also owns an optional session timer.
 * The timer starts on Connected when timing is enabled and a config with a positive duration
 * exists, and stops on Disconnected or Error. When it reaches zero it reports a SessionEndedError
 * and disconnects. setTimerConfig should come before a connection, because without a config no
 * timer starts.
 */
package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnState;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

public class VpnClientUseCase implements
        IVpnClientUseCase,
        IVpnClient.Listener,
        SessionTimer.Listener {
    /**
     * LinkedHashSet keeps registration order for notifications and ignores a second registration
     * of the same observer.
     */
    private final Set<Observer> observers = new LinkedHashSet<>();

    @Nullable
    private IVpnClient client;

    private VpnState state = new VpnState.Disconnected();

    private ITimerConfig timerConfig;

    @Nullable
    private SessionTimer timer;

    /**
     * Time of the last timer start or accepted reset; resetSessionTimer measures the minimum reset
     * interval from here.
     */
    private long sessionTimerResetLastMillis;

    private int sessionTimerResetCount;

    private boolean timerEnabled;

    @Override
    public final void register(@NonNull Observer observer) {
        observers.add(observer);
    }

    @Override
    public final void unregister(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @Override
    public final void setVpnClient(@Nullable IVpnClient client) {
        if (this.client != null) {
            // A client that is Connected or Connecting is never swapped out, even for null, and
            // passing the current client again also returns early, keeping its listener attached.
            if (this.client != client && !(this.client.getState() instanceof VpnState.Connected) && !(this.client.getState() instanceof VpnState.Connecting)) {
                this.client.setListener(null);
            } else {
                return;
            }
        }
        if (client != null) {
            // The new client's state is adopted silently: observers are not notified of it.
            state = client.getState();
            client.setListener(this);
        } else {
            state = new VpnState.Disconnected();
        }
        this.client = client;
    }

    @Override
    @NonNull
    public final VpnState getState() {
        return state;
    }

    @Override
    public void setProfile(@NonNull InputStream is) {
        if (client != null) {
            try {
                client.setProfile(is);
            } catch (Exception e) {
                // Profile errors are only printed, so callers cannot tell that the profile was
                // rejected.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSplitTunneling(boolean splitTunneling) {
        if (client != null) {
            client.setSplitTunneling(splitTunneling);
        }
    }

    @Override
    public final void setProtocol(@NonNull Protocol protocol) {
        if (client != null) {
            client.setProtocol(protocol);
        }
    }

    @Override
    public final void setAddresses(@Nullable String[] addresses) {
        if (client != null) {
            client.setAddresses(addresses);
        }
    }

    @Override
    public final void setPort(@Nullable String port) {
        if (client != null) {
            client.setPort(port);
        }
    }

    @Override
    public final void setUsername(@Nullable String username) {
        if (client != null) {
            client.setUsername(username);
        }
    }

    @Override
    public final void setPassword(@Nullable String password) {
        if (client != null) {
            client.setPassword(password);
        }
    }

    @Override
    public final void connect() {
        if (client != null) {
            client.connect();
        }
    }

    @Override
    public final void disconnect() {
        if (client != null) {
            client.disconnect();
        }
    }

    @Override
    public final void changeIp() {
        if (client != null) {
            client.changeIp();
        }
    }

    @Override
    public void setTimerConfig(@NonNull ITimerConfig timerConfig) {
        this.timerConfig = timerConfig;
    }

    @Override
    public void setTimerEnabled(boolean enabled) {
        this.timerEnabled = enabled;
        // Outside Connected only the flag changes; it takes effect at the next Connected state
        // through onVpnClientConnected.
        if (state instanceof VpnState.Connected) {
            if (enabled) {
                startSessionTimer();
            } else {
                stopSessionTimer();
            }
        }
    }

    @Override
    public final long getSessionTimerLeftTimeMillis() {
        // Reports 0 when no timer exists, for example while not connected.
        return timer != null
                ? timer.getLeftTimeMillis()
                : 0L;
    }

    @Override
    public final boolean resetSessionTimer() {
        boolean result = false;
        if (timer != null && state instanceof VpnState.Connected) {
            long nowMillis = System.currentTimeMillis();
            // Because && binds tighter than ||, a reset passes if there is no config, or if the
            // interval has elapsed and either the max count is 0 or less (unlimited) or the count
            // is below it. For example, with a 60000 ms interval and a max of 3, a reset 30 s
            // after start is refused; later resets that are spaced 60 s apart are accepted until
            // the fourth, which is refused.
            if (timerConfig == null || nowMillis - sessionTimerResetLastMillis >= timerConfig.getResetIntervalMillis()
                    && (timerConfig.getResetMaxCount() <= 0 || sessionTimerResetCount < timerConfig.getResetMaxCount())) {
                timer.cancel();
                timer.start();
                sessionTimerResetLastMillis = nowMillis;
                ++sessionTimerResetCount;
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void onVpnStateChanged(@NonNull IVpnClient client, @NonNull VpnState state) {
        onStateChanged(state);
    }

    @Override
    public final void onSessionTimerTick(@NonNull SessionTimer timer, long leftTimeMillis) {
        for (Observer observer : observers) {
            // timerConfig is non-null here because a timer is only created when a config is set,
            // and setTimerConfig takes a non-null value.
            observer.onVpnClientTimerTick(timer.getDurationMillis(), leftTimeMillis, timerConfig.getWarningMillis());
        }
        if (leftTimeMillis == 0L) {
            // Observers get the session-ended state before the disconnect is requested.
            onStateChanged(new SessionEndedError(timer.getDurationMillis()));
            disconnect();
        }
    }

    /**
     * Overridable hooks: the base versions start the timer on Connected and stop it on
     * Disconnected or Error, so overrides should call super to keep that.
     */
    protected void onVpnClientConnected() {
        if (timerEnabled) {
            startSessionTimer();
        }
    }

    protected void onVpnClientDisconnected() {
        stopSessionTimer();
    }

    protected void onVpnClientConnecting(VpnState.Connecting state) {
    }

    protected void onVpnClientError(@NonNull VpnState.Error error) {
        stopSessionTimer();
    }

    private void onStateChanged(@NonNull VpnState state) {
        if (state instanceof VpnState.Connected) {
            onVpnClientConnected();
        } else if (state instanceof VpnState.Disconnected) {
            // A Disconnected that arrives while the stored state is an Error is dropped entirely,
            // with no hook, no state update and no notification, so observers keep seeing the
            // error.
            if (!(this.state instanceof VpnState.Error)) onVpnClientDisconnected();
            else return;
        } else if (state instanceof VpnState.Connecting) {
            onVpnClientConnecting((VpnState.Connecting) state);
        } else if (state instanceof VpnState.Error) {
            onVpnClientError((VpnState.Error) state);
        }

        // Stored before notifying, so an observer calling getState sees the new state.
        this.state = state;

        for (Observer observer : observers) {
            observer.onVpnClientStateChanged(state);
        }
    }

    private void startSessionTimer() {
        // The timer null check prevents a second timer on repeated Connected states, and a
        // duration of 0 or less disables the timer.
        if (timer == null && timerConfig != null && timerConfig.getDurationMillis() > 0) {
            timer = new SessionTimer(timerConfig.getDurationMillis());
            timer.setListener(this);
            timer.start();
            sessionTimerResetLastMillis = System.currentTimeMillis();
            // Each new timer starts with a fresh reset allowance.
            sessionTimerResetCount = 0;
        }
    }

    private void stopSessionTimer() {
        if (timer != null) {
            // The listener is detached before cancelling, so a pending tick cannot reach this
            // object after the timer is dropped.
            timer.setListener(null);
            timer.cancel();
            timer = null;
        }
    }
}
