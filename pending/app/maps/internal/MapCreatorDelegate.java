/*
 * A Binder interface for the entry object that hands out the other map delegates: a camera-update
 * factory, a map fragment, a map view, a GoogleMap and a Street View panorama. It also exposes a
 * version number, a DynamicContext and two initialize variants.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.maps.common.DynamicContext;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import javax.annotation.Nullable;

public interface MapCreatorDelegate extends IInterface {
    CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;

    DynamicContext getDynamicContext() throws RemoteException;

    MapFragmentDelegate getMapFragmentDelegate(IObjectWrapper wrapper) throws RemoteException;

    int getVersion() throws RemoteException;

    /**
     * Both initialize variants take the same pair, a wrapper and i, and differ only in the method
     * the remote side runs.
     */
    void initialize(IObjectWrapper wrapper, int i) throws RemoteException;

    void initializeWithVersion(IObjectWrapper wrapper, int i) throws RemoteException;

    /**
     * googleMapOptions is annotated nullable, so callers may pass no options.
     */
    GoogleMapDelegate newGoogleMapDelegate(IObjectWrapper wrapper, @Nullable GoogleMapOptions googleMapOptions) throws RemoteException;

    MapViewDelegate newMapViewDelegate(IObjectWrapper wrapper) throws RemoteException;

    /**
     * streetViewPanoramaOptions is likewise annotated nullable.
     */
    StreetViewPanoramaDelegate newStreetViewPanoramaDelegate(IObjectWrapper wrapper, @Nullable StreetViewPanoramaOptions streetViewPanoramaOptions) throws RemoteException;
}
