/*
 * Handles an info-window click sent over Binder by decoding the marker binder and calling
 * onInfoWindowClick in a subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.CategoryType;
import ipc.MarkerDelegate;
import ipc.ParcelCodec;

public abstract class InfoWindowClickStub extends BaseStub implements InfoWindowClickListener {
    public InfoWindowClickStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // CategoryType.asInterface turns the incoming strong binder into the MarkerDelegate. The
        // close, long-click, marker-click and drag stubs use the same conversion.
        MarkerDelegate marker = CategoryType.asInterface(data.readStrongBinder());
        ParcelCodec.enforceNoDataAvail(data);
        onInfoWindowClick(marker);
        reply.writeNoException();
        return true;
    }
}
