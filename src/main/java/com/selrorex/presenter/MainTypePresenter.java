/*
 * Abstract presenter for a main screen that passes connect and disconnect to the VPN client use
 * case, and that logs an event and opens the share, what-is-my-IP or rate view through the router.
 * It also keeps the current location in a view state. create() builds that state from the
 * application use case's current location and registers as its observer. destroy() unregisters and
 * drops the state. Location callbacks update the state and apply it. Attaching a view also
 * attaches the shared VPN state presenter and replays the stored location onto it, so these calls
 * rely on running between create and destroy.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.IViewRouter;
import com.android.support.mvp.SinglePresenter;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.application.Rate;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.view.IMainTypeView;
import com.selrorex.view.IRateView;
import com.selrorex.view.IShareView;
import com.selrorex.view.IWhatIsMyIpView;

public abstract class MainTypePresenter<V extends IMainTypeView, C extends IConfig, CUC extends IConfigUseCase<C>, UUC extends IUserUseCase> extends SinglePresenter<V> implements IMainTypePresenter<V>, IApplicationUseCase.Observer {

    protected final IViewRouter viewRouter;
    protected final IVpnStatePresenter vpnStatePresenter;
    protected final IAnalyticsUseCase analyticsUseCase;
    protected final IEventsUseCase eventUseCase;
    protected final IApplicationUseCase applicationUseCase;
    protected final CUC configUseCase;
    protected final UUC userUseCase;
    protected final IVpnClientUseCase clientUseCase;

    /**
     * Holds the location shown on the view. It is non-null only between create and destroy, and
     * both onLocationChanged and onViewAttached dereference it.
     */
    private IMainTypeView.LocationViewState<V> locationViewState;

    public MainTypePresenter(@NonNull IViewRouter viewRouter,
                             @NonNull IVpnStatePresenter vpnStatePresenter,
                             @NonNull IAnalyticsUseCase analyticsUseCase,
                             @NonNull IEventsUseCase eventsUseCase,
                             @NonNull IApplicationUseCase applicationUseCase,
                             @NonNull CUC configUseCase,
                             @NonNull UUC userUseCase,
                             @NonNull IVpnClientUseCase clientUseCase) {
        this.viewRouter = viewRouter;
        this.vpnStatePresenter = vpnStatePresenter;
        this.analyticsUseCase = analyticsUseCase;
        this.eventUseCase = eventsUseCase;
        this.applicationUseCase = applicationUseCase;
        this.configUseCase = configUseCase;
        this.userUseCase = userUseCase;
        this.clientUseCase = clientUseCase;
    }

    @Override
    public void create() {
        super.create();

        // Built before registering, so a location callback that arrives right after register finds
        // the state already in place.
        locationViewState = new IMainTypeView.LocationViewState<>(
                this,
                applicationUseCase.getLocation());

        applicationUseCase.register(this);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Unregistering comes before the field is cleared, so no later location callback can reach
        // a null state.
        applicationUseCase.unregister(this);

        locationViewState = null;
    }

    @Override
    public void connect() {
        clientUseCase.connect();
    }

    @Override
    public void disconnect() {
        clientUseCase.disconnect();
    }

    @Override
    public void share() {
        eventUseCase.event(IEvent.Name.SHARE_CLICKED);

        viewRouter.openView(IShareView.class, null);
    }

    @Override
    public void whatIsMyIp() {
        eventUseCase.event(IEvent.Name.WHAT_IS_MY_IP_CLICKED);

        viewRouter.openView(IWhatIsMyIpView.class, null);
    }

    @Override
    public void encourageUs() {
        eventUseCase.event(IEvent.Name.ENCOURAGE_US_CLICKED);

        viewRouter.openView(IRateView.class, null);
    }

    /**
     * Only the single selected location matters here, so the list callback is left empty;
     * subclasses can override it.
     */
    @Override
    public void onLocationsChanged(@Nullable ILocation[] locations) {

    }

    @Override
    public void onLocationChanged(@Nullable ILocation location) {
        locationViewState.setLocation(location).apply();
    }

    @Override
    public void onRateChanged(@NonNull Rate rate) {

    }

    @Override
    protected void onViewAttached(@NonNull V view) {
        super.onViewAttached(view);

        vpnStatePresenter.attachView(view);

        // Replays the stored location onto a newly attached view, so it shows the current value
        // without waiting for the next change.
        locationViewState.apply(view);
    }

    @Override
    protected void onViewDetached(@NonNull V view) {
        super.onViewDetached(view);

        vpnStatePresenter.detachView(view);
    }
}
