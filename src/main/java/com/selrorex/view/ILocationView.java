/*
 * Declares the location screen contract plus two view-state holders, one for the location list and
 * one for the add-more flag, that keep the latest values and replay them onto a view through
 * apply. Each holder is built with the presenter passed to its ViewState base. Setters return the
 * same instance so updates can be chained before apply runs.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.IView;
import com.android.support.mvp.Presenter;
import com.android.support.mvp.ViewState;
import com.selrorex.model.application.ILocation;

public interface ILocationView extends IView {

    void showLoading();

    void showLocationList(@NonNull ILocation[] locations, @Nullable ILocation selected);

    void showAddMoreLocations(boolean add);

    final class LocationsViewState extends ViewState<ILocationView> {

        /**
         * A null array means the data is not loaded yet, and apply then shows the loading state
         * instead of a list.
         */
        private ILocation[] locations;
        /**
         * May stay null even when locations is set, and is passed to showLocationList unchanged.
         */
        private ILocation selected;

        public LocationsViewState(@NonNull Presenter<ILocationView> presenter,
                                  @Nullable ILocation[] locations,
                                  @Nullable ILocation selected) {
            super(presenter);
            this.locations = locations;
            this.selected = selected;
        }

        @NonNull
        public LocationsViewState setLocations(@Nullable ILocation[] locations) {
            this.locations = locations;
            return this;
        }

        @NonNull
        public LocationsViewState setSelected(@Nullable ILocation selected) {
            this.selected = selected;
            return this;
        }

        @Override
        public void apply(@NonNull ILocationView view) {
            if (locations == null) {
                view.showLoading();
            } else {
                view.showLocationList(locations, selected);
            }
        }
    }

    final class AddMoreLocationsViewState extends ViewState<ILocationView> {

        private boolean addMoreLocations;

        public AddMoreLocationsViewState(@NonNull Presenter<ILocationView> presenter, boolean addMoreLocations) {
            super(presenter);
            this.addMoreLocations = addMoreLocations;
        }

        @NonNull
        public AddMoreLocationsViewState setAddMoreLocations(boolean addMoreLocations) {
            this.addMoreLocations = addMoreLocations;
            return this;
        }

        @Override
        public void apply(@NonNull ILocationView view) {
            // The stored flag is passed as is on every apply, so the last value set is what the
            // view receives.
            view.showAddMoreLocations(addMoreLocations);
        }
    }
}
