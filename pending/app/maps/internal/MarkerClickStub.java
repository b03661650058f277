/*
 * Handles a marker click over Binder, calling onMarkerClick and returning its boolean result in
 * the reply.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.CategoryType;
import ipc.MarkerDelegate;
import ipc.ParcelCodec;

public abstract class MarkerClickStub extends BaseStub implements MarkerClickListener {
    public MarkerClickStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        MarkerDelegate marker = CategoryType.asInterface(data.readStrongBinder());
        ParcelCodec.enforceNoDataAvail(data);
        boolean handled = onMarkerClick(marker);
        reply.writeNoException();
        // The boolean is written after the no-exception header, so the caller reads the exception
        // status first and the result second. Swapping these two writes would break that reading
        // order.
        ParcelCodec.writeBoolean(reply, handled);
        return true;
    }
}
