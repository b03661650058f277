/*
 * Decodes a StreetViewPanoramaOrientation from a long-click transaction and hands it to
 * onStreetViewLongClick in a subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class StreetViewLongClickStub extends BaseStub implements StreetViewLongClickListener {
    public StreetViewLongClickStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaLongClickListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The payload is the same type the click stub reads; only the descriptor given to the
        // constructor marks it as a long click. The orientation is read first, then
        // enforceNoDataAvail runs, then the callback.
        StreetViewPanoramaOrientation orientation = (StreetViewPanoramaOrientation) ParcelCodec.readParcelable(data, StreetViewPanoramaOrientation.CREATOR);
        ParcelCodec.enforceNoDataAvail(data);
        onStreetViewLongClick(orientation);
        reply.writeNoException();
        return true;
    }
}
