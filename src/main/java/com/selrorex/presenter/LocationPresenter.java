/*
 * Presents the location list and the "add more locations" control. Its two view states are built
 * in create, updated by application use-case callbacks, and replayed onto each newly attached
 * view. While the app is not rated, the full list can be unlocked on screen alone after repeated
 * clicks; a YES rating unlocks it in the use case itself.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.IViewRouter;
import com.android.support.mvp.SinglePresenter;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.ILocation;
import com.selrorex.model.application.Rate;
import com.selrorex.model.config.IConfig;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEvent;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.view.ILocationView;
import com.selrorex.view.IRateView;

public final class LocationPresenter<C extends IConfig, CUC extends IConfigUseCase<C>> extends SinglePresenter<ILocationView> implements ILocationPresenter, IApplicationUseCase.Observer {

    private final IViewRouter viewRouter;
    private final IEventsUseCase eventsUseCase;
    private final IApplicationUseCase applicationUseCase;
    private final CUC configUseCase;

    private ILocationView.LocationsViewState locationsViewState;
    private ILocationView.AddMoreLocationsViewState addMoreLocationsViewState;

    /**
     * Counts clicks while the view is shown and resets to 0 on each attach.
     */
    private int addMoreLocationClicked;

    public LocationPresenter(@NonNull IViewRouter viewRouter, @NonNull IEventsUseCase eventsUseCase, @NonNull IApplicationUseCase applicationUseCase, @NonNull CUC configUseCase) {
        this.viewRouter = viewRouter;
        this.eventsUseCase = eventsUseCase;
        this.applicationUseCase = applicationUseCase;
        this.configUseCase = configUseCase;
    }

    @Override
    public void create() {
        super.create();
        ILocation[] locations = applicationUseCase.getLocations();
        locationsViewState = new ILocationView.LocationsViewState(this, locations, applicationUseCase.getLocation());
        // The add-more control appears only when a list exists and the use-case flag is set;
        // onLocationsChanged uses the same rule.
        addMoreLocationsViewState = new ILocationView.AddMoreLocationsViewState(this, null != locations && applicationUseCase.isAddMoreLocations());
        applicationUseCase.register(this);
        // With no locations yet, the config is loaded (argument true) so that the list can arrive
        // later.
        if (null == locations) {
            configUseCase.loadConfig(true);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering comes before the states are cleared, because a callback after clearing
        // would dereference null.
        applicationUseCase.unregister(this);
        locationsViewState = null;
        addMoreLocationsViewState = null;
    }

    @Override
    public void selectLocation(@NonNull ILocation location) {
        eventsUseCase.event(IEvent.Name.LOCATION_SELECTED);
        applicationUseCase.setLocation(location);
    }

    @Override
    public void addMoreLocations() {
        eventsUseCase.event(IEvent.Name.ADD_MORE_LOCATIONS_CLICKED);
        // When the app is rated YES, the flag is cleared, the selection reset and the full list
        // stored in the use case, and the view updates through the observer callbacks.
        if (Rate.YES == applicationUseCase.getRate()) {
            applicationUseCase.setAddMoreLocations(false);
            applicationUseCase.setLocation(null);
            applicationUseCase.setLocations(configUseCase.getConfig().getFullLocations());
        } else {
            addMoreLocationClicked++;
            // On the 3rd click without a YES rating, the full list is shown only in this view
            // state and nothing is stored. The rate view still opens on every click.
            if (addMoreLocationClicked >= 3) {
                locationsViewState.setLocations(configUseCase.getConfig().getFullLocations()).apply();
                addMoreLocationsViewState.setAddMoreLocations(false).apply();
            }
            viewRouter.openView(IRateView.class, null);
        }
    }

    @Override
    public void onLocationsChanged(@Nullable ILocation[] locations) {
        locationsViewState.setLocations(locations).apply();
        addMoreLocationsViewState.setAddMoreLocations(null != locations && applicationUseCase.isAddMoreLocations()).apply();
    }

    @Override
    public void onLocationChanged(@Nullable ILocation location) {
        locationsViewState.setSelected(location).apply();
    }

    /**
     * Rate changes need no view update here, because addMoreLocations checks the rate when
     * clicked.
     */
    @Override
    public void onRateChanged(@NonNull Rate rate) {
    }

    @Override
    protected void onViewAttached(@NonNull ILocationView view) {
        super.onViewAttached(view);
        eventsUseCase.event(IEvent.Name.SHOW_LOCATION_VIEW);
        // Pushes the cached state onto the new view, so it shows the current list even if nothing
        // changed while it was detached.
        locationsViewState.apply(view);
        addMoreLocationsViewState.apply(view);
        addMoreLocationClicked = 0;
    }
}
