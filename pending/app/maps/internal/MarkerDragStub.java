/*
 * Dispatches three marker transactions under one descriptor to onMapError, onMapClick and
 * onMapReady. Each of them receives the marker decoded from a strong binder.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.CategoryType;
import ipc.MarkerDelegate;
import ipc.ParcelCodec;

public abstract class MarkerDragStub extends BaseStub implements MapCallback {
    public MarkerDragStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 goes to onMapError, code 2 to onMapClick and code 3 to onMapReady. Any other code
        // returns false before anything is read.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    return false;
                }
                MarkerDelegate marker = CategoryType.asInterface(data.readStrongBinder());
                ParcelCodec.enforceNoDataAvail(data);
                onMapReady(marker);
            } else {
                MarkerDelegate marker = CategoryType.asInterface(data.readStrongBinder());
                ParcelCodec.enforceNoDataAvail(data);
                onMapClick(marker);
            }
        } else {
            MarkerDelegate marker = CategoryType.asInterface(data.readStrongBinder());
            ParcelCodec.enforceNoDataAvail(data);
            onMapError(marker);
        }
        // All three branches share this reply, which holds only the no-exception header since no
        // callback result is written.
        reply.writeNoException();
        return true;
    }
}
