/*
 * Presenter for the free-tier main screen, covering the session timer, the remove-timer offer and
 * a banner ad. In create it builds three view states from the current config, VPN client state and
 * user, then registers with those use cases so that later changes update the states.
 * onViewAttached replays the states and shows the preloaded banner, and onViewDetached clears the
 * banner. Renewing or removing the timer opens a different view depending on the configured
 * RemoveTimerFlow.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.android.support.mvp.IViewRouter;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUser;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.view.IMainFreeView;
import com.selrorex.view.IPremiumView;
import com.selrorex.view.IRemoveTimerPremiumView;
import com.selrorex.view.IRemoveTimerPurchaseView;
import com.selrorex.view.IRemoveTimerReferrerView;

public final class MainFreePresenter<C extends IConfig, CUC extends IConfigUseCase<C>, UUC extends IUserUseCase> extends MainTypePresenter<IMainFreeView, C, CUC, UUC> implements IMainFreePresenter, IConfigUseCase.Observer<C>, IUserUseCase.Observer, IVpnClientUseCase.Observer {

    private static final String SCREEN_NAME = "VpnFreeView";

    private final IAdsUseCase adsUseCase;
    /**
     * These states are null outside create and destroy, so callbacks are only valid while
     * registered.
     */
    private IMainFreeView.RemoveTimerViewState removeTimerViewState;
    private IMainFreeView.TimerViewState timerViewState;
    private IMainFreeView.TimerTickViewState timerTickViewState;

    public MainFreePresenter(@NonNull IViewRouter viewRouter,
                             @NonNull IVpnStatePresenter vpnStatePresenter,
                             @NonNull IAdsUseCase adsUseCase,
                             @NonNull IAnalyticsUseCase analyticsUseCase,
                             @NonNull IEventsUseCase eventsUseCase,
                             @NonNull IApplicationUseCase applicationUseCase,
                             @NonNull CUC configUseCase,
                             @NonNull UUC userUseCase,
                             @NonNull IVpnClientUseCase clientUseCase) {
        super(viewRouter, vpnStatePresenter, analyticsUseCase, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
        this.adsUseCase = adsUseCase;
    }

    @Override
    public void create() {
        super.create();
        removeTimerViewState = new IMainFreeView.RemoveTimerViewState(this, configUseCase.getConfig().getTimerConfig().getRemoveTimerFlow());
        // The timer shows only while connected and when the user's timer flag is on; both inputs
        // are updated separately later.
        timerViewState = new IMainFreeView.TimerViewState(this, clientUseCase.getState() instanceof VpnState.Connected, userUseCase.getUser().isTimerEnabled());
        timerTickViewState = new IMainFreeView.TimerTickViewState(this, clientUseCase.getSessionTimerLeftTimeMillis());
        // The states exist before registering, so an early callback never finds them null.
        configUseCase.register(this);
        userUseCase.register(this);
        clientUseCase.register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        configUseCase.unregister(this);
        userUseCase.unregister(this);
        clientUseCase.unregister(this);
        removeTimerViewState = null;
        timerViewState = null;
        timerTickViewState = null;
    }

    @Override
    public void premiumAccount() {
        viewRouter.openView(IPremiumView.class, null);
    }

    @Override
    public void resetTimer() {
        eventUseCase.event(IEvent.Name.RENEW_FREE_SESSION_CLICKED);
        // A false return from resetSessionTimer means the timer was not reset, and the user is
        // sent to the remove-timer offer instead.
        if (!clientUseCase.resetSessionTimer()) {
            openRemoveTimerView();
        }
    }

    @Override
    public void removeTimer() {
        eventUseCase.event(IEvent.Name.REMOVE_TIMER_CLICKED);
        openRemoveTimerView();
    }

    @Override
    public void onConfigLoaded(@NonNull C config) {
        removeTimerViewState.setFlow(config.getTimerConfig().getRemoveTimerFlow()).apply();
    }

    @Override
    public void onUserChanged(@NonNull IUser user, boolean isTypeChanged) {
        // isTypeChanged is ignored here; only the timer flag matters to this screen.
        timerViewState.setShow(user.isTimerEnabled()).apply();
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        timerViewState.setConnected(state instanceof VpnState.Connected).apply();
    }

    @Override
    public void onVpnClientTimerTick(long durationMillis, long leftTimeMillis, long warningMillis) {
        // The view needs only the remaining time, so the duration and warning values are dropped.
        timerTickViewState.setLeftTimeMillis(leftTimeMillis).apply();
    }

    @Override
    protected void onViewAttached(@NonNull IMainFreeView view) {
        super.onViewAttached(view);
        analyticsUseCase.screen(SCREEN_NAME);
        removeTimerViewState.apply(view);
        timerViewState.apply(view);
        timerTickViewState.apply(view);
        // The preloaded banner is handed to the view on each attach and taken back with null on
        // detach.
        view.showBanner(adsUseCase.getPreloadBannerAdView());
    }

    @Override
    protected void onViewDetached(@NonNull IMainFreeView view) {
        super.onViewDetached(view);
        view.showBanner(null);
    }

    private void openRemoveTimerView() {
        // The flow is read from the current config at click time, not from removeTimerViewState.
        // PURCHASE and PREMIUM pass different billing ids, and any other flow value opens nothing.
        RemoveTimerFlow flow = configUseCase.getConfig().getTimerConfig().getRemoveTimerFlow();
        if (RemoveTimerFlow.REFERRER == flow) {
            viewRouter.openView(IRemoveTimerReferrerView.class, null);
        } else if (RemoveTimerFlow.PURCHASE == flow) {
            IRemoveTimerPurchaseView.Router.open(viewRouter, configUseCase.getConfig().getBillingConfig().getActiveRemoveTimerId());
        } else if (RemoveTimerFlow.PREMIUM == flow) {
            IRemoveTimerPremiumView.Router.open(viewRouter, configUseCase.getConfig().getBillingConfig().getActivePremiumRemoveTimerId());
        }
    }
}
