/*
 * Registers itself on every enabled provider and reports fixes through ReturnLocationData.
 * getLocation reports a cached fix at once when one exists; later fixes arrive through
 * onLocationChanged, and updates keep coming until stopUsingGPS is called.
 */
package com.alvalix.shaadiswipe.other;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Gets the device's location from the GPS or network provider and hands the first fix to its
 * listener: the last known one at once, else the next update.
 */
public class GPSTracker implements LocationListener {
    /**
     * Sixty seconds, the shortest interval between updates requested from a provider.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    /**
     * Ten metres, the smallest movement for which a provider sends an update.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    private final LocationManager locationManager;
    private final ReturnLocationData returnLocationData;
    /**
     * True after a getLocation call that found at least one provider enabled.
     */
    private boolean canGetLocation;
    private Location location;

    public interface ReturnLocationData {
        void captureLocation(Location capturedLoc);
    }

    public GPSTracker(Context context, ReturnLocationData returnLocationData) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.returnLocationData = returnLocationData;
    }

    /**
     * Starts listening on the enabled providers. The caller checks the location permission first.
     */
    public Location getLocation() {
        // Both fields are reset, so each call reports only what this call found.
        location = null;
        canGetLocation = false;
        try {
            // The network provider is tried first, so its last known fix wins. The GPS fix is used
            // only when the network had none.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    canGetLocation = true;
                    // Every enabled provider is registered, so onLocationChanged can be called
                    // from either one.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location != null) {
            // The listener may hear a cached fix here and then hear each later update as well.
            returnLocationData.captureLocation(location);
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public void stopUsingGPS() {
        // Removes this listener from all the providers it was registered on.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
        returnLocationData.captureLocation(newLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
