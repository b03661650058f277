/*
 * A Binder interface for a remote view delegate that creates a Street View panorama and hands it
 * back through getMapAsync. It mirrors the host's lifecycle, from onCreate through onCreateView,
 * onStart, onResume, onPause, onStop, onDestroyView and onDestroy, plus onLowMemory and
 * onSaveInstanceState.
 */
package app.maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import javax.annotation.Nullable;

public interface MapViewDelegate extends IInterface {
    /**
     * The wrapper is required, while the options and bundle are annotated nullable.
     */
    void createStreetViewPanorama(@NonNull IObjectWrapper wrapper, @Nullable StreetViewPanoramaOptions streetViewPanoramaOptions, @Nullable Bundle bundle) throws RemoteException;

    /**
     * The panorama is delivered later through the callback, not returned by this call.
     */
    void getMapAsync(StreetViewReadyCallback callback) throws RemoteException;

    void onCreate(@NonNull Bundle bundle) throws RemoteException;

    /**
     * Takes wrapped inflater and container objects and returns the created view wrapped as an
     * IObjectWrapper, which is annotated non-null.
     */
    @NonNull
    IObjectWrapper onCreateView(@NonNull IObjectWrapper inflater, @NonNull IObjectWrapper container, @NonNull Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
