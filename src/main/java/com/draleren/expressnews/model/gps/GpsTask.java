/*
 * Gets one position within a time limit. execute reads fresh cached fixes and registers a single
 * listener with each enabled provider. Every outcome goes through answer: a cached fix, a listener
 * fix, the delayed timeout or an early failure. The answered flag lets only the first outcome
 * through, and answer then calls stop to remove the pending timeout and the listener's updates.
 * All posts and listener callbacks use the main looper, so the callback runs there; cancel sets
 * the same flag without calling back.
 */
package com.draleren.expressnews.model.gps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Finds the device's position once: the first fix of the network or GPS provider, or a last known
 * position younger than the timeout, whichever comes first. Without the location permission, a
 * provider or a fix within the timeout, the callback hears gpsConnectedTimeOut. Each task answers
 * once.
 */
public class GpsTask {

    /** A position: latitude and longitude in degrees. */
    public static class GpsData {
        private final double latitude;
        private final double longitude;
        private final float accuracy;

        public GpsData(double latitude, double longitude, float accuracy) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /** In meters. */
        public float getAccuracy() {
            return accuracy;
        }
    }

    private final Context context;
    private final GpsTaskCallBack callback;
    private final long timeoutMs;
    /**
     * Main-looper handler: even when execute runs on another thread, the posted answers and the
     * timeout reach the callback on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    /**
     * Set by the first answer or by cancel; after that, late fixes and any answer still queued are
     * dropped.
     */
    private boolean answered;

    /**
     * One listener serves both providers, so the single removeUpdates in stop unregisters both.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            answer(location);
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
    };

    /**
     * Kept as a field so that stop can remove this same Runnable with removeCallbacks.
     */
    private final Runnable timeout = () -> answer(null);

    public GpsTask(Context context, GpsTaskCallBack callback, long timeoutMs) {
        // Uses the application context when there is one, so a task waiting out its timeout does
        // not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    @SuppressLint("MissingPermission")
    public void execute() {
        boolean allowed = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!allowed || locationManager == null) {
            // Posted rather than called directly, so the callback never runs inside execute.
            handler.post(() -> answer(null));
            return;
        }
        Location best = null;
        boolean listening = false;
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            Location last = locationManager.getLastKnownLocation(provider);
            // Keeps the newest fix that is young enough: with timeoutMs 10000, a fix 4000 ms old
            // passes and one 12000 ms old does not.
            if (last != null && System.currentTimeMillis() - last.getTime() <= timeoutMs
                    && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
            // Registered even when a fresh cached fix was found; the stop inside answer removes it
            // again.
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            listening = true;
        }
        if (best != null) {
            final Location fix = best;
            handler.post(() -> answer(fix));
        } else if (listening) {
            // No fresh cached fix: wait for a listener fix, or else the timeout answers null.
            handler.postDelayed(timeout, timeoutMs);
        } else {
            handler.post(() -> answer(null));
        }
    }

    /** Stops listening; the callback hears nothing more. */
    public void cancel() {
        // The flag is set before stop, so an answer already posted to the handler does nothing.
        answered = true;
        stop();
    }

    private void answer(Location location) {
        if (answered) {
            return;
        }
        answered = true;
        stop();
        if (callback == null) {
            return;
        }
        if (location != null) {
            callback.gpsConnected(new GpsData(location.getLatitude(), location.getLongitude(), location.getAccuracy()));
        } else {
            callback.gpsConnectedTimeOut();
        }
    }

    private void stop() {
        handler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
