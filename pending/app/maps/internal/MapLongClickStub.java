/*
 * Decodes a LatLng from a long-click transaction and passes it to onMapLongClick in a subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class MapLongClickStub extends BaseStub implements MapLongClickListener {
    public MapLongClickStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    /**
     * Only the descriptor and the callback differ from the map-click stub. Code 1 still reads one
     * LatLng, runs enforceNoDataAvail, calls the listener, then replies with no exception.
     */
    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        LatLng latLng = (LatLng) ParcelCodec.readParcelable(data, LatLng.CREATOR);
        ParcelCodec.enforceNoDataAvail(data);
        onMapLongClick(latLng);
        reply.writeNoException();
        return true;
    }
}
