/*
 * Decodes a StreetViewPanoramaOrientation from a panorama click transaction and calls
 * onStreetViewClick in a subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class StreetViewClickStub extends BaseStub implements StreetViewClickListener {
    public StreetViewClickStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaClickListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The orientation is read with its CREATOR. The long-click stub reads the same type under
        // another descriptor, so the descriptor alone tells the two events apart.
        StreetViewPanoramaOrientation orientation = (StreetViewPanoramaOrientation) ParcelCodec.readParcelable(data, StreetViewPanoramaOrientation.CREATOR);
        ParcelCodec.enforceNoDataAvail(data);
        onStreetViewClick(orientation);
        reply.writeNoException();
        return true;
    }
}
