/*
 * Forwards a StreetViewPanoramaLocation decoded from an incoming transaction to
 * onStreetViewLocationChange, implemented by a subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class StreetViewChangeStub extends BaseStub implements StreetViewChangeListener {
    public StreetViewChangeStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaChangeListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The location is the single argument, read with StreetViewPanoramaLocation.CREATOR. The
        // callback runs only after enforceNoDataAvail, and because it is void the reply holds just
        // the no-exception header.
        StreetViewPanoramaLocation location = (StreetViewPanoramaLocation) ParcelCodec.readParcelable(data, StreetViewPanoramaLocation.CREATOR);
        ParcelCodec.enforceNoDataAvail(data);
        onStreetViewLocationChange(location);
        reply.writeNoException();
        return true;
    }
}
