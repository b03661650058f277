/*
 * A Binder interface with four setters, each taking one listener object. Every listener parameter
 * is annotated nullable, so callers may pass null to any of them.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import javax.annotation.Nullable;

public interface MapListenerRegistry extends IInterface {
    void setOnCameraIdleListener(@Nullable StreetViewCameraListener listener) throws RemoteException;

    void setOnMapClickListener(@Nullable StreetViewClickListener listener) throws RemoteException;

    void setOnMapLongClickListener(@Nullable StreetViewChangeListener listener) throws RemoteException;

    void setOnMarkerClickListener(@Nullable StreetViewLongClickListener listener) throws RemoteException;
}
