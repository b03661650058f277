/*
 * Registers street view listeners on a remote panorama delegate. Each setter writes its listener
 * as a strong binder and sends it with a fixed transaction code.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import ipc.ParcelCodec;

public final class StreetViewDelegateProxy extends BaseProxy implements MapListenerRegistry {
    /**
     * The constructor is package-private, so instances are made inside this package, as
     * StreetViewReadyStub does when the panorama binder is remote.
     */
    StreetViewDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }

    /**
     * Each setter writes just its listener. The listener types pair with codes as click 17, change
     * 15, long-click 20 and camera 16, and the remote delegate must read the same code for the
     * same listener.
     */
    @Override // app.maps.internal.MapListenerRegistry
    public final void setOnMapClickListener(StreetViewClickListener streetViewClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, streetViewClickListener);
        transactVoid(17, data);
    }
    @Override // app.maps.internal.MapListenerRegistry
    public final void setOnMapLongClickListener(StreetViewChangeListener streetViewChangeListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, streetViewChangeListener);
        transactVoid(15, data);
    }
    @Override // app.maps.internal.MapListenerRegistry
    public final void setOnMarkerClickListener(StreetViewLongClickListener streetViewLongClickListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, streetViewLongClickListener);
        transactVoid(20, data);
    }
    @Override // app.maps.internal.MapListenerRegistry
    public final void setOnCameraIdleListener(StreetViewCameraListener streetViewCameraListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, streetViewCameraListener);
        transactVoid(16, data);
    }
}
