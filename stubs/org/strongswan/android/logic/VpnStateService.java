/*
 * Stand-in for the strongSwan engine's state service (org.strongswan.android.logic.
 * VpnStateService): a bound service holding the connection state and error state that
 * CharonVpnService sets, telling its listeners (StrongswanVpnClient) of each change.
 */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        UNREACHABLE,
        GENERIC_ERROR
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final List<VpnStateListener> listeners = new ArrayList<>();
    private State state = State.DISABLED;
    private ErrorState errorState = ErrorState.NO_ERROR;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerListener(@NonNull VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(@NonNull VpnStateListener listener) {
        listeners.remove(listener);
    }

    @NonNull
    public State getState() {
        return state;
    }

    @NonNull
    public ErrorState getErrorState() {
        return errorState;
    }

    /**
     * A new attempt (CONNECTING) clears the error of the last one; other states keep it.
     */
    void setState(@NonNull State state) {
        this.state = state;
        if (State.CONNECTING == state) {
            errorState = ErrorState.NO_ERROR;
        }
        notifyListeners();
    }

    void setError(@NonNull ErrorState errorState) {
        this.errorState = errorState;
        notifyListeners();
    }

    private void notifyListeners() {
        // A copy, since listeners may unregister while being told.
        for (VpnStateListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged();
        }
    }
}
