package com.obrinor.location;

import android.location.Location;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LocationEngine {

    /**
     * Copy-on-write lets listeners be added or removed while a notification loop is iterating,
     * without a ConcurrentModificationException.
     */
    protected CopyOnWriteArrayList<LocationEngineListener> locationListeners = new CopyOnWriteArrayList<>();
    /**
     * Boxed, but only ever assigned from an int, so getInterval() cannot unbox a null.
     */
    protected Integer interval = 1000;

    public enum Type {
        GPS,
        MOCK
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Add a new location engine Listener to be notified of position related updates, these listeners will be stored
     * in an internal list.
     *
     * @param listener the new LocationListener to be added
     * @see LocationEngineListener
     */
    public void addLocationEngineListener(LocationEngineListener listener) {
        // A duplicate add is ignored, so each listener is notified once per event.
        if (!locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
    }

    /**
     * Remove a location engine Listener from this LocationEngine
     *
     * @param listener the LocationListener to be removed
     * @return true if the listener was removed, otherwise false
     */
    public boolean removeLocationEngineListener(LocationEngineListener listener) {
        return locationListeners.remove(listener);
    }

    /**
     * Obtain if the LocationEngine is connected.
     *
     * @return true if is connected
     */
    abstract public boolean isConnected();

    /**
     * Activate the LocationEngine. This should it to connect and request locations.
     * The onConnected callback should be called if engine connect successfully.
     *
     * @see LocationEngineListener#onConnected()
     */
    abstract public void activate();

    /**
     * Deactivate the LocationEngine. This should it to stop requesting locations.
     */
    abstract public void deactivate();

    /**
     * Get the latest location stored on the device.
     *
     * @return the latest location
     */
    @SuppressWarnings({"MissingPermission"})
    abstract public Location getLastLocation();

    /**
     * Request location updates from the LocationEngine. This should only be called after the engine is activated.
     *
     * @see LocationEngine#activate()
     */
    abstract public void requestLocationUpdates();

    /**
     * get the earth Coordinate system type
     */
    abstract public Type obtainType();

    @Deprecated
    abstract public void startLocation();
    abstract public void startLocation(LocationOption locationOption);




    /**
     * 1000 * 60 * 2 = 120000 ms.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix,  you want to replace
     * @return true if new Location is more accurate and better than current fix
     */
    protected static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // Only the current fix may be null. The new location must be non-null.
        if (currentBestLocation == null) {
            return true; // If no current location, always use new location
        }

        // Check time difference of the two locations
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Example: a fix three minutes newer gives a timeDelta of 180000, which exceeds 120000, so
        // it is accepted before accuracy is looked at.
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // If more than two minutes difference, use the newer location
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check difference in location accuracy and whether providers are the same.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        // Accuracy values are truncated to an int before comparing. For example, 10.9 against 10.2
        // gives (int) 0.7 = 0, which counts as neither more nor less accurate.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // Being more than 200 worse counts as significantly less accurate.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of location changes,
        // accuracy changes, and source
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else {
            // A newer fix that is less accurate by at most 200 is accepted only when it comes from
            // the same provider.
            return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
        }
    }

    /**
     * Checks whether two providers (location engine name) are the same
     *
     * @return true if the providers are the same
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same provider.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

}
