/*
 * Declares one callback for each of four VPN states, plus a view-state holder. The holder keeps
 * the latest VpnState and turns it into the matching callback when applied.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.android.support.mvp.IView;
import com.android.support.mvp.Presenter;
import com.android.support.mvp.ViewState;

public interface IVpnStateView extends IView {

    void onVpnDisconnected();

    void onVpnConnecting(@NonNull String status);

    void onVpnConnected();

    void onVpnError(@NonNull VpnState.Error error);

    final class VpnStateViewState extends ViewState<IVpnStateView> {

        private VpnState state;

        public VpnStateViewState(@NonNull Presenter<IVpnStateView> presenter, @NonNull VpnState state) {
            super(presenter);
            this.state = state;
        }

        @NonNull
        public VpnStateViewState setState(@NonNull VpnState state) {
            this.state = state;
            return this;
        }

        @Override
        public void apply(@NonNull IVpnStateView view) {
            // The checks run in order and only the first match fires, so a state of any other type
            // calls nothing on the view.
            if (state instanceof VpnState.Connected) {
                view.onVpnConnected();
            } else if (state instanceof VpnState.Disconnected) {
                view.onVpnDisconnected();
            } else if (state instanceof VpnState.Connecting) {
                // The status text for the connecting callback is read from the Connecting state
                // itself.
                view.onVpnConnecting(((VpnState.Connecting) state).getStatus());
            } else if (state instanceof VpnState.Error) {
                view.onVpnError((VpnState.Error) state);
            }
        }
    }
}
