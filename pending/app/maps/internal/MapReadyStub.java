/*
 * Receives the map-ready transaction, turns the sent binder into a MapDelegate and calls
 * onMapReady in a subclass.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class MapReadyStub extends BaseStub implements MapReadyCallback {
    public MapReadyStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // A null binder leaves map null, and onMapReady is still called with it.
        IBinder binder = data.readStrongBinder();
        MapDelegate map = null;
        if (binder != null) {
            // A binder in this process returns its own MapDelegate from queryLocalInterface, so no
            // proxy is needed. A remote binder returns none, so GoogleMapDelegateProxy wraps it
            // instead.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            if (localInterface instanceof MapDelegate) {
                map = (MapDelegate) localInterface;
            } else {
                map = new GoogleMapDelegateProxy(binder);
            }
        }
        ParcelCodec.enforceNoDataAvail(data);
        onMapReady(map);
        reply.writeNoException();
        return true;
    }
}
