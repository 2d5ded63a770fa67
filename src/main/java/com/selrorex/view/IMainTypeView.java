package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.Presenter;
import com.android.support.mvp.ViewState;
import com.selrorex.model.application.ILocation;

/**
 * Shared main screen: the VPN state callbacks plus the selected location.
 */
public interface IMainTypeView extends IVpnStateView {

    void onLocationChanged(@Nullable ILocation location);

    /**
     * Holds the selected location, null when none is selected, so it can be replayed onto a view.
     */
    final class LocationViewState<V extends IMainTypeView> extends ViewState<V> {

        private ILocation location;

        public LocationViewState(@NonNull Presenter<V> presenter, @Nullable ILocation location) {
            super(presenter);
            this.location = location;
        }

        @NonNull
        public LocationViewState<V> setLocation(@Nullable ILocation location) {
            this.location = location;
            return this;
        }

        @Override
        public void apply(@NonNull V view) {
            view.onLocationChanged(location);
        }
    }
}
