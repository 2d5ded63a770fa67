/*
 * Presenter for the settings screen that holds no state of its own. Attaching a view hands it to
 * the VPN state and user type presenters, then records a screen view and a SHOW_SETTINGS_VIEW
 * event. Detaching removes the view from both sub-presenters. Both analytics calls run on every
 * attach, so each reattach is counted again.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.support.mvp.SinglePresenter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.view.ISettingsView;

public final class SettingsPresenter extends SinglePresenter<ISettingsView> implements ISettingsPresenter {

    /**
     * Name reported to analytics screen tracking on each attach.
     */
    private static final String SCREEN_NAME = "SettingsView";

    private final IVpnStatePresenter vpnStatePresenter;
    private final IUserTypePresenter userTypePresenter;
    private final IAnalyticsUseCase analyticsUseCase;
    private final IEventsUseCase eventsUseCase;

    public SettingsPresenter(@NonNull IVpnStatePresenter vpnStatePresenter,
                             @NonNull IUserTypePresenter userTypePresenter,
                             @NonNull IAnalyticsUseCase analyticsUseCase,
                             @NonNull IEventsUseCase eventsUseCase) {
        this.vpnStatePresenter = vpnStatePresenter;
        this.userTypePresenter = userTypePresenter;
        this.analyticsUseCase = analyticsUseCase;
        this.eventsUseCase = eventsUseCase;
    }

    @Override
    protected void onViewAttached(@NonNull ISettingsView view) {
        super.onViewAttached(view);

        vpnStatePresenter.attachView(view);
        userTypePresenter.attachView(view);

        analyticsUseCase.screen(SCREEN_NAME);
        eventsUseCase.event(IEvent.Name.SHOW_SETTINGS_VIEW);
    }

    @Override
    protected void onViewDetached(@NonNull ISettingsView view) {
        super.onViewDetached(view);

        vpnStatePresenter.detachView(view);
        userTypePresenter.detachView(view);
    }
}
