/*
 * Declares the binder interface callers use to drive a map: enabling my-location, adding markers,
 * moving the camera with an update object, fetching a UiSettingsDelegate, clearing, and
 * registering listener objects. Every method is declared to throw RemoteException, because an
 * IInterface implementation can forward the call to another process. Every listener parameter is
 * @Nullable. The declared parameter type, not the method name, decides which listener interface a
 * setter accepts; for example, setOnCircleClickListener takes a CameraMoveListener.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.MarkerOptions;

import javax.annotation.Nullable;

import binder.MarkerDelegate;

/**
 * Interface to operate the underlying GoogleMap implementation.
 */
public interface MapDelegate extends IInterface {

    void setMyLocationEnabled(boolean enabled)
            throws RemoteException;

    void setInfoWindowLongClickListener(
            @Nullable OnIndoorBuildingListener listener)
            throws RemoteException;

    /**
     * Returns a MarkerDelegate for the new marker, which is the same type that MapCallback's three
     * methods receive.
     */
    MarkerDelegate addMarker(MarkerOptions options)
            throws RemoteException;

    void setOnMarkerInfoWindowListener(
            @Nullable InfoWindowLongClickListener listener)
            throws RemoteException;

    @NonNull
    UiSettingsDelegate getUiSettings()
            throws RemoteException;

    /**
     * Takes the com.google.android.gms.dynamic.b type that every CameraUpdateFactoryDelegate
     * method returns, so an update is built there first and then passed here.
     */
    void moveCamera(@NonNull com.google.android.gms.dynamic.b update)
            throws RemoteException;

    void setOnMapLoadedCallback(@Nullable OnPoiClickListener listener)
            throws RemoteException;

    void setOnInfoWindowAdapter(
            @Nullable GroundOverlayClickListener listener)
            throws RemoteException;

    void setOnPolylineClickListener(
            @Nullable MapClickListener listener)
            throws RemoteException;

    void setOnPolygonClickListener(
            @Nullable CircleClickListener listener)
            throws RemoteException;

    void setOnMyLocationButtonClickListener(
            @Nullable OnMyLocationButtonClickListener listener)
            throws RemoteException;

    void setOnCircleClickListener(
            @Nullable CameraMoveListener listener)
            throws RemoteException;

    void setOnCameraChangeListener(
            @Nullable OnMyLocationClickListener listener)
            throws RemoteException;

    void setOnInfoWindowClickListener(
            @Nullable InfoWindowCloseListener listener)
            throws RemoteException;

    /**
     * Accepts a MapCallback, the interface in this package whose methods each receive a
     * MarkerDelegate.
     */
    void setOnCameraMoveStartedListener(@Nullable MapCallback listener)
            throws RemoteException;

    void setOnMyLocationChangeListener(
            @Nullable ObjectWrapperCallback listener)
            throws RemoteException;

    void setOnInfoWindowCloseListener(
            @Nullable OnInfoWindowAdapterListener listener)
            throws RemoteException;

    void setOnCameraIdleListener(
            @Nullable InfoWindowClickListener listener)
            throws RemoteException;

    void setOnPoiClickListener(
            @Nullable InfoWindowAdapterDelegate listener)
            throws RemoteException;

    void setOnIndoorStateChangeListener(
            @Nullable CameraMoveStartedListener listener)
            throws RemoteException;

    void setOnGroundOverlayClickListener(
            @Nullable MarkerClickListener listener)
            throws RemoteException;

    void setOnMapClickListener(
            @Nullable OnMapFrameListener listener)
            throws RemoteException;

    void setOnMapLongClickListener(
            @Nullable CameraIdleListener listener)
            throws RemoteException;

    void setOnCameraMoveListener(
            @Nullable PolylineClickListener listener)
            throws RemoteException;

    void clear()
            throws RemoteException;

    void setOnMyLocationClickListener(
            @Nullable MapLongClickListener listener)
            throws RemoteException;

    void setOnMarkerClickListener(@Nullable CameraMoveCanceledListener listener)
            throws RemoteException;
}
