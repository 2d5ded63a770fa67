/*
 * Storage contract for the chosen location, the rating state and the add-more-locations flag; a
 * missing location is null and the rating is never null.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IApplicationRepository {

    @Nullable
    ILocation getLocation();

    void setLocation(@Nullable ILocation location);

    @NonNull
    Rate getRate();

    void setRate(@NonNull Rate rate);

    boolean isAddMoreLocations();

    void setAddMoreLocations(boolean newAddMore);
}
