/*
 * Keeps the app's location, rating and add-more-locations flag in memory, seeded once from the
 * repository at construction, and writes each change straight back to it. The list of available
 * locations is held only in memory and is null until setLocations is called. Changes to the
 * location, the list and the rating are pushed to registered observers in registration order, but
 * changes to the add-more flag are not.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

public class ApplicationUseCase implements IApplicationUseCase {

    protected IApplicationRepository repository;
    /**
     * A LinkedHashSet keeps registration order and ignores a second registration of the same
     * observer. Callbacks must not register or unregister during a notification, because that
     * modifies the set while it is being iterated.
     */
    protected final Set<Observer> observers = new LinkedHashSet<>();
    protected ILocation location;
    protected Rate rate;
    protected boolean addMoreLocations;
    protected ILocation[] locations;

    public ApplicationUseCase(@NonNull IApplicationRepository repository) {
        this.repository = repository;
        this.location = repository.getLocation();
        this.rate = repository.getRate();
        this.addMoreLocations = repository.isAddMoreLocations();
    }

    @Override
    public void register(@NonNull Observer observer) {
        observers.add(observer);
    }

    @Override
    public void unregister(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @Nullable
    @Override
    public ILocation[] getLocations() {
        return locations;
    }

    @Override
    public void setLocations(@Nullable ILocation[] locations) {
        this.locations = locations;
        for (Observer observer : observers) {
            observer.onLocationsChanged(locations);
        }
    }

    @Nullable
    @Override
    public ILocation getLocation() {
        return location;
    }

    @Override
    public void setLocation(@Nullable ILocation newLocation) {
        location = newLocation;
        repository.setLocation(location);
        // Observers are told even when the new value is the same as the old one, since no
        // comparison is made.
        for (Observer observer : observers) {
            observer.onLocationChanged(location);
        }
    }

    @NonNull
    @Override
    public Rate getRate() {
        return rate;
    }

    @Override
    public void setRate(@NonNull Rate newRate) {
        rate = newRate;
        repository.setRate(rate);
        for (Observer observer : observers) {
            observer.onRateChanged(rate);
        }
    }

    @Override
    public boolean isAddMoreLocations() {
        // Only a positive rating lets the stored preference take effect
        boolean result = true;
        // Example: with rate NONE the method returns true even after setAddMoreLocations(false),
        // because only YES reads the stored flag.
        switch (rate) {
            case YES:
                result = addMoreLocations;
                break;
        }
        return result;
    }

    @Override
    public void setAddMoreLocations(boolean newAddMore) {
        addMoreLocations = newAddMore;
        repository.setAddMoreLocations(addMoreLocations);
    }
}
