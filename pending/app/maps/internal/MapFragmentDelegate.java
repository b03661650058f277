/*
 * Declares the binder interface that mirrors a fragment's lifecycle calls (create, start, resume,
 * pause, stop, destroy, save state, low memory and ambient) along with initialize and getMapAsync.
 * Android objects such as the context, inflater, container and created view cross the boundary
 * wrapped in IObjectWrapper. Every method may throw RemoteException.
 */
package app.maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

/**
 * Internal interface for MapFragment operations.
 */
public interface MapFragmentDelegate extends IInterface {

    /**
     * The inflater and container arrive wrapped in IObjectWrapper, and the created view is
     * returned wrapped the same way.
     */
    @NonNull
    IObjectWrapper onCreateView(@NonNull IObjectWrapper inflater,
            @NonNull IObjectWrapper container, @NonNull Bundle savedInstanceState)
            throws RemoteException;

    void onDestroy()
            throws RemoteException;

    void onLowMemory()
            throws RemoteException;

    void onStop()
            throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle outState)
            throws RemoteException;

    void onCreate(@NonNull Bundle bundle)
            throws RemoteException;

    void onResume()
            throws RemoteException;

    void onStart()
            throws RemoteException;

    void onEnterAmbient()
            throws RemoteException;

    void initialize(@NonNull IObjectWrapper context, @Nullable GoogleMapOptions options,
                           @NonNull Bundle savedInstanceState)
            throws RemoteException;

    void onPause()
            throws RemoteException;

    void getMapAsync(MapReadyCallback callback)
            throws RemoteException;
}
