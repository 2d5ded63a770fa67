package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.android.support.mvp.Presenter;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.view.IVpnStateView;

/**
 * App-wide presenter of the VPN state. It observes the client use case and replays the latest
 * state to every attached view, and to each view as it attaches.
 */
public final class VpnStatePresenter extends Presenter<IVpnStateView> implements IVpnStatePresenter, IVpnClientUseCase.Observer {

    private final IVpnClientUseCase clientUseCase;

    private IVpnStateView.VpnStateViewState vpnStateViewState;

    public VpnStatePresenter(@NonNull IVpnClientUseCase clientUseCase) {
        this.clientUseCase = clientUseCase;
    }

    @Override
    public void create() {
        super.create();
        // The state is built before register(), so a callback right after finds it non-null.
        vpnStateViewState = new IVpnStateView.VpnStateViewState(this, clientUseCase.getState());
        clientUseCase.register(this);
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        vpnStateViewState.setState(state).apply();
    }

    @Override
    public void onVpnClientTimerTick(long durationMillis, long leftTimeMillis, long warningMillis) {
        // Ticks don't change the state; MainFreePresenter shows them.
    }

    @Override
    protected void onViewAttached(@NonNull IVpnStateView view) {
        super.onViewAttached(view);
        vpnStateViewState.apply(view);
    }
}
