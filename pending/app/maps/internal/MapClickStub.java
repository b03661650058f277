/*
 * Unpacks a LatLng from an incoming map-click transaction and passes it to onMapClick in a
 * subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class MapClickStub extends BaseStub implements MapClickListener {
    public MapClickStub() {
        super("com.google.android.gms.maps.internal.IOnMapClickListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The point is read through ParcelCodec.readParcelable with LatLng.CREATOR, so the caller
        // must have written it as a LatLng parcelable.
        LatLng latLng = (LatLng) ParcelCodec.readParcelable(data, LatLng.CREATOR);
        ParcelCodec.enforceNoDataAvail(data);
        onMapClick(latLng);
        reply.writeNoException();
        return true;
    }
}
