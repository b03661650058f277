/*
 * Obtains the device location through fused location services, with the system LocationManager as
 * fallback, and reports through ResultListener. locate first asks getLocation for a last known
 * fix, from the fused client and then from each enabled system provider. Only when that fails does
 * it call requestLocation for a fresh fix: repeating fused updates, or a single system provider
 * fix in one mode. Fresh requests wrap the caller's listener in a SoftLocationCallback, so only
 * the first of the location and the 30 second timeout failures reaches the caller. Without
 * location permission the locating methods fail at once.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.ListIterator;

import executor.AppExecutors;
import app.util2.PermissionUtil;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

public class LocationRequester {

    /**
     * Forwards at most one result. After the first delivery the reference is cleared, so later
     * timeouts or fixes are dropped. Because it is a soft reference, the listener can also be
     * collected under memory pressure, and then nothing is delivered.
     */
    private static class SoftLocationCallback implements ResultListener {

        private final SoftReference<ResultListener> callbackRef;

        SoftLocationCallback(ResultListener resultListener){
            this.callbackRef = new SoftReference<>(resultListener);
        }

        @Override
        public void onFailure(@NonNull Exception e) {
            final ResultListener callback = callbackRef.get();
            if(callback!=null){
                callback.onFailure(e);
                callbackRef.clear();
            }
        }

        @Override
        public void onLocation(Location location) {
            final ResultListener callback = callbackRef.get();
            if(callback!=null){
                callback.onLocation(location);
                callbackRef.clear();
            }
        }
    }

    // enabled providers with gps first and passive second
    private static List<String> getEnabledProviders(LocationManager locationManager) {

        // For example, enabled [network, passive, gps] becomes [passive, network, gps] after the
        // first move and [gps, passive, network] after the second.
        List<String> enableProviders = locationManager.getProviders(true);
        if (enableProviders == null) {
            return null;
        }

        if (enableProviders.contains(LocationManager.PASSIVE_PROVIDER)) {
            enableProviders.remove(LocationManager.PASSIVE_PROVIDER);
            enableProviders.add(0, LocationManager.PASSIVE_PROVIDER);
        }

        if (enableProviders.contains(LocationManager.GPS_PROVIDER)) {
            enableProviders.remove(LocationManager.GPS_PROVIDER);
            enableProviders.add(0, LocationManager.GPS_PROVIDER);
        }

        return enableProviders;

    }


    public static void requestLocation(@NonNull Context context, boolean one, @NonNull ResultListener listener){
        if(PermissionUtil.hasAnyLocationPermission(context)){
            final LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setInterval(5000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setPriority(102);
            // A single update is requested, and the callback also removes updates itself once a
            // result arrives.
            locationRequest.setNumUpdates(1);
            SoftLocationCallback softLocationCallback = new SoftLocationCallback(listener);

            final FusedLocationProviderClient gfusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

            final LocationCallback locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    final Location location = locationResult.getLastLocation();
                    gfusedLocationProviderClient.removeLocationUpdates(this);
                    // A null last location is ignored, leaving the timeout below to report
                    // failure.
                    if(location!=null) {
                        softLocationCallback.onLocation(location);
                    }

                }
            };

            Looper looper = Looper.getMainLooper();

            // Fused updates are requested only when one is false; in one mode the system provider
            // path below is used instead.
            if(!one) {
                gfusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, looper);
            }

            // This timeout fires after 30 seconds even when a fix already arrived. Because it goes
            // through the soft wrapper, that late failure is then dropped.
            new Handler(looper).postDelayed( ()->{
                gfusedLocationProviderClient.removeLocationUpdates(locationCallback);
                softLocationCallback.onFailure(new Exception("failed to get gms location within 10s"));

            },30000);

            if(one) {
                requestSingleUpdate(context,softLocationCallback);
            }

        }else{
            // Reported directly to the caller's listener, not through a soft wrapper.
            listener.onFailure(new IllegalAccessException("no permission"));
        }
    }

    @SuppressLint("MissingPermission")
    private static void requestSingleUpdate(@NonNull Context context, @NonNull ResultListener listener){
        LocationManager sysLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Network is preferred over gps, then the first enabled provider; null means no provider
        // is enabled.
        final String provider =pickProvider(sysLocationManager);

        if(provider==null){
            listener.onFailure(new Exception("failed to get location sys location provider"));
            return;
        }

        Handler main = new Handler(Looper.getMainLooper());

        CancellationSignal cancellationSignal = new CancellationSignal();
        // The timeout cancels the signal and reports failure. Before API 30 the signal's cancel
        // removes the system listener, so a late fix no longer reaches the listener.
        Runnable call = ()->{
            cancellationSignal.cancel();
            listener.onFailure(new Exception("failed to get location within 10s"));
        };

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){
            // On API 30 and later the fix arrives on the app executor and is posted to the main
            // thread; a null location counts as failure.
            sysLocationManager.getCurrentLocation(provider, cancellationSignal, AppExecutors.getExecutor(), (location)->{
                main.post( ()->{
                    if (location == null) {
                        listener.onFailure(new Exception("failed to get location within 10s"));
                    } else {
                        listener.onLocation(location);
                    }
                });
            });
        }else{
            LocationListener locationListener = new LocationListener(){

                @Override
                public void onLocationChanged(@NonNull Location location) {
                    listener.onLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override
                public void onProviderEnabled(@NonNull String provider) {}

                @Override
                public void onProviderDisabled(@NonNull String provider) {}
            };
            // Before API 30 the listener is called on the current thread's looper.
            sysLocationManager.requestSingleUpdate(
                    provider,
                    locationListener, Looper.myLooper());
            cancellationSignal.setOnCancelListener(() -> sysLocationManager.removeUpdates(locationListener));
        }
        // This timer is never removed when a fix arrives, so it always fires. requestLocation
        // passes in a SoftLocationCallback, which drops the failure after a delivered fix.
        main.postDelayed(call,30000);
    }

    public static double toRadians(double deg){
        // For example, 180 degrees gives π and 90 degrees gives about 1.5708.
        return deg*Math.PI / 180.0f;
    }

    // haversine distance, earth radius in meters, rounded to four decimals
    public static double distanceMeters(Coordinates a,Coordinates b){
        // For example, two points one degree of latitude apart on the same meridian give 2 ×
        // 6378137 × asin(sin(0.5°)) ≈ 111319.4908 meters; identical points give 0.
        double lat1 = toRadians(a.getLat());
        double lat2 = toRadians(b.getLat());
        double difLat = lat1-lat2;
        double difLon = toRadians(a.getLon())- toRadians(b.getLon());
        // Multiplying by 10000, rounding to a long and dividing by 10000.0 keeps four decimals, so
        // 111319.490793 becomes 111319.4908.
        return Math.round((2*6378137.0*Math.asin(Math.sqrt(Math.pow(Math.sin(difLat/2),2)+ Math.cos(lat1)*Math.cos(lat2)*Math.pow(Math.sin(difLon/2),2)))*10000))/10000.0;
    }


    public static void  getLocation(@NonNull Context context, @NonNull ResultListener listener){
        if(PermissionUtil.hasAnyLocationPermission(context)) {
            // A null fused result and a failed task both fall through to the system last known
            // locations, so the listener is called once per task outcome.
            final Task<Location> task = LocationServices.getFusedLocationProviderClient(context).getLastLocation();
            task.addOnSuccessListener((OnSuccessListener<Location>) (location)->{
                if(location!=null){
                    listener.onLocation(location);
                }else{
                    lastKnownLocationFallback(context,listener);
                }
            });
            task.addOnFailureListener((e)->{
                lastKnownLocationFallback(context,listener);
            });
        }else{
            listener.onFailure(new IllegalAccessException("no permission"));
        }
    }

    private static String pickProvider(LocationManager sysLocationManager) {
        List<String> enableProviders = sysLocationManager.getProviders(true);
        if (enableProviders == null || enableProviders.size() == 0) {
            return null;
        }

        if (enableProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }

        if (enableProviders.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }

        return enableProviders.get(0);
    }

    @SuppressLint("MissingPermission")
    private static void lastKnownLocationFallback(@NonNull Context context, @NonNull ResultListener listener){
        LocationManager sysLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> enabledProviders = getEnabledProviders(sysLocationManager);
        // Providers are tried in the order built by getEnabledProviders, and the first non-null
        // last known location wins. If none has one, or no provider is enabled, the result is
        // failure.
        if (enabledProviders != null) {
            ListIterator<String> providerIterator = enabledProviders.listIterator();
            String provider;
            Location location;
            while (providerIterator.hasNext()) {
                provider = providerIterator.next();
                location = sysLocationManager.getLastKnownLocation(provider);
                if (location != null) {
                    listener.onLocation(location);
                    return;
                }
            }
        }
        listener.onFailure(new Exception("failed to get last location via system "));
    }

    @SuppressLint("MissingPermission")
    public static void locate(@NonNull Context context, boolean one, @NonNull final ResultListener resultListener){

        // Any failure of the last known lookup, including missing permission, falls through to a
        // fresh request, which reports its own failure to the caller.
        getLocation(context, new ResultListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                requestLocation(context,one,resultListener);
            }

            @Override
            public void onLocation(Location location) {
                // A null fix is treated like a failure and also triggers a fresh request.
                if(location!=null){
                    resultListener.onLocation(location);
                }else{
                    requestLocation(context,one,resultListener);
                }
            }
        });
    }

}
