package com.elneren.fishing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One-shot location fix for Ajoutpoisson.reseau2(). Updates are asked from the enabled providers
 * (GPS, network) on the main looper; the first fix is handed to LocationResult once, on the main
 * thread, and the updates are removed. When no fix comes within TIMEOUT, the last known location,
 * or null, is handed over instead, so the caller is always called back.
 */
public class MyLocation {

    private static final long TIMEOUT = 20000;
    LocationManager lm;
    LocationResult locationResult;
    Handler handler = new Handler(Looper.getMainLooper());
    boolean livre;

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    /**
     * The caller has already checked the location permissions. Returns false when neither
     * provider is enabled; the callback then comes after TIMEOUT.
     */
    @SuppressLint("MissingPermission")
    public boolean getLocation(Context context, LocationResult result) {
        locationResult = result;
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps) {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
        }
        if (network) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener, Looper.getMainLooper());
        }
        handler.postDelayed(timeout, TIMEOUT);
        return gps || network;
    }

    // les quatre méthodes : avant l'API 29 elles n'ont pas de version par défaut
    LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            livre(location);
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        public void onProviderEnabled(String provider) {
        }
        public void onProviderDisabled(String provider) {
        }
    };

    Runnable timeout = new Runnable() {
        @SuppressLint("MissingPermission")
        public void run() {
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            livre(location);
        }
    };

    /**
     * Runs on the main thread only (listener and timeout both use the main looper), so the flag
     * needs no lock.
     */
    private void livre(Location location) {
        if (livre) {
            return;
        }
        livre = true;
        handler.removeCallbacks(timeout);
        lm.removeUpdates(listener);
        locationResult.gotLocation(location);
    }
}
