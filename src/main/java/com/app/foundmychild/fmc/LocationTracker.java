/*
 * Reads the device's last known position for callers that need coordinates. Each getter asks the
 * GPS provider first and falls back to the network provider. It yields 0 when neither has a fix or
 * a SecurityException shows the location permission is missing. No updates are requested here, so
 * the values are only as fresh as the system's cache.
 */
package com.app.foundmychild.fmc;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known fix, from GPS or else the network; 0 when none is known or location may not be
 * read.
 */
public class LocationTracker {

    LocationManager locationManager;

    public LocationTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private Location lastKnown() {
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network fix is read only when GPS has none.
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public double getLatitude() {
        Location location = lastKnown();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = lastKnown();
        return location == null ? 0 : location.getLongitude();
    }
}
