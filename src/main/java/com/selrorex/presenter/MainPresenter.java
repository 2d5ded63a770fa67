/*
 * Presenter for the main container view. It attaches and detaches the VPN-state and user-type
 * sub-presenters to the same view as its own, and records a show event on attach. On detach it
 * reports a null screen to analytics.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.support.mvp.SinglePresenter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.view.IMainView;

public final class MainPresenter extends SinglePresenter<IMainView> implements IMainPresenter {

    private final IVpnStatePresenter vpnStatePresenter;
    private final IUserTypePresenter userTypePresenter;
    private final IAnalyticsUseCase analyticsUseCase;
    private final IEventsUseCase eventsUseCase;

    public MainPresenter(@NonNull IVpnStatePresenter vpnStatePresenter, @NonNull IUserTypePresenter userTypePresenter, @NonNull IAnalyticsUseCase analyticsUseCase, @NonNull IEventsUseCase eventsUseCase) {
        this.vpnStatePresenter = vpnStatePresenter;
        this.userTypePresenter = userTypePresenter;
        this.analyticsUseCase = analyticsUseCase;
        this.eventsUseCase = eventsUseCase;
    }

    @Override
    protected void onViewAttached(@NonNull IMainView view) {
        super.onViewAttached(view);
        // Both sub-presenters receive the main view, so it must also implement their view types.
        vpnStatePresenter.attachView(view);
        userTypePresenter.attachView(view);
        eventsUseCase.event(IEvent.Name.SHOW_MAIN_VIEW);
    }

    @Override
    protected void onViewDetached(@NonNull IMainView view) {
        super.onViewDetached(view);
        vpnStatePresenter.detachView(view);
        userTypePresenter.detachView(view);
        // Reports a null screen once the main view goes away; the free and premium presenters
        // report their own screen names when they attach.
        analyticsUseCase.screen(null);
    }
}
