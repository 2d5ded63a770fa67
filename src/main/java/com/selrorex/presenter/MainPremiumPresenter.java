/*
 * Presenter for the premium-tier main screen. It adds only screen reporting to MainTypePresenter,
 * sending a fixed screen name each time its view attaches, and has no timer, ad or remove-timer
 * handling.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.support.mvp.IViewRouter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.view.IMainPremiumView;

public final class MainPremiumPresenter<C extends IConfig, CUC extends IConfigUseCase<C>, UUC extends IUserUseCase> extends MainTypePresenter<IMainPremiumView, C, CUC, UUC> implements IMainPremiumPresenter {

    /**
     * Sent on every attach, so a re-attached view is reported again.
     */
    private static final String SCREEN_NAME = "VpnPremiumView";

    public MainPremiumPresenter(@NonNull IViewRouter viewRouter,
                                @NonNull IVpnStatePresenter vpnPresenter,
                                @NonNull IAnalyticsUseCase analyticsUseCase,
                                @NonNull IEventsUseCase eventsUseCase,
                                @NonNull IApplicationUseCase applicationUseCase,
                                @NonNull CUC configUseCase,
                                @NonNull UUC userUseCase,
                                @NonNull IVpnClientUseCase clientUseCase) {
        super(viewRouter, vpnPresenter, analyticsUseCase, eventsUseCase, applicationUseCase, configUseCase, userUseCase, clientUseCase);
    }

    @Override
    protected void onViewAttached(@NonNull IMainPremiumView view) {
        // super runs first, so the base presenter's attach work is done before the screen is
        // reported.
        super.onViewAttached(view);
        analyticsUseCase.screen(SCREEN_NAME);
    }
}
