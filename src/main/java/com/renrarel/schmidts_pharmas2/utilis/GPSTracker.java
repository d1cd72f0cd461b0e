package com.renrarel.schmidts_pharmas2.utilis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

/**
 * The last known fix of the GPS provider, else of the network provider, read once when built.
 * Without a fix the coordinates are (0, 0) and cumple() is false.
 */
public class GPSTracker {
    private Location location;
    private Double precision;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    /**
     * precision (metres) is kept for cumple().
     */
    public Double getLatitude(Double precision) {
        this.precision = precision;
        return location == null ? 0.0 : location.getLatitude();
    }

    public Double getLongitude(Double precision) {
        this.precision = precision;
        return location == null ? 0.0 : location.getLongitude();
    }

    /**
     * Whether there is a fix whose accuracy is within the precision last given to a getter.
     */
    public boolean cumple() {
        return location != null && precision != null && location.getAccuracy() <= precision;
    }

    public Location getLocation() {
        return location;
    }
}
