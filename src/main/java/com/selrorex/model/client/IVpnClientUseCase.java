/*
 * Defines the layer that wraps one interchangeable IVpnClient. It forwards connection settings and
 * commands to that client and tells registered observers about state changes and session-timer
 * ticks. Timer behaviour is controlled by a timer config and an on/off switch, and the session
 * timer can be queried for time left or reset.
 */
package com.selrorex.model.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_vpn.IVpnClient;
import com.android.lib_vpn.Protocol;
import com.android.lib_vpn.VpnState;

import java.io.InputStream;

public interface IVpnClientUseCase {
    /**
     * Receives every state the wrapped client reports, plus the timer's full duration, time left
     * and warning threshold on each tick.
     */
    interface Observer {
        void onVpnClientStateChanged(@NonNull VpnState state);

        /**
         * Invoked on each session timer tick.
         *
         * @param leftTimeMillis Time left on the session timer
         */
        void onVpnClientTimerTick(long durationMillis, long leftTimeMillis, long warningMillis);
    }

    void register(@NonNull Observer observer);

    void unregister(@NonNull Observer observer);

    void setVpnClient(@Nullable IVpnClient client);

    @NonNull
    VpnState getState();

    void setProfile(@NonNull InputStream is);

    void setSplitTunneling(boolean enabled);

    void setProtocol(@NonNull Protocol protocol);

    void setAddresses(@Nullable String[] addresses);

    void setPort(@Nullable String port);

    void setUsername(@Nullable String username);

    void setPassword(@Nullable String password);

    void connect();

    void disconnect();

    void changeIp();

    void setTimerConfig(@NonNull ITimerConfig timerConfig);

    void setTimerEnabled(boolean timerEnabled);

    long getSessionTimerLeftTimeMillis();

    /**
     * Returns whether a reset actually took place, since resets can be refused.
     */
    boolean resetSessionTimer();
}
