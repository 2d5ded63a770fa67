/*
 * Contract for app state shared across screens: the available locations, the chosen location, the
 * rating and the add-more flag, with observers for changes.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IApplicationUseCase {

    @Nullable
    ILocation[] getLocations();

    void setLocations(@Nullable ILocation[] locations);

    @Nullable
    ILocation getLocation();

    void setLocation(@Nullable ILocation newLocation);

    @NonNull
    Rate getRate();

    void setRate(@NonNull Rate newRate);

    boolean isAddMoreLocations();

    void setAddMoreLocations(boolean newAddMore);

    void register(@NonNull Observer observer);

    void unregister(@NonNull Observer observer);

    /**
     * In ApplicationUseCase these are called after the matching setter stores the new value; there
     * is no callback for the add-more flag.
     */
    interface Observer {

        void onLocationChanged(@Nullable ILocation newLocation);

        void onLocationsChanged(@Nullable ILocation[] newLocations);

        void onRateChanged(@NonNull Rate newRate);
    }
}
