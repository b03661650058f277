/*
 * Receives an info-window long-click over Binder, converts the marker binder via
 * CategoryType.asInterface and calls onInfoWindowLongClick.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.CategoryType;
import ipc.MarkerDelegate;
import ipc.ParcelCodec;

public abstract class InfoWindowLongClickStub extends BaseStub implements InfoWindowLongClickListener {
    public InfoWindowLongClickStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
    }

    /**
     * The reply holds nothing beyond writeNoException because this callback is void. The
     * marker-click stub, in contrast, also writes a boolean.
     */
    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        MarkerDelegate marker = CategoryType.asInterface(data.readStrongBinder());
        ParcelCodec.enforceNoDataAvail(data);
        onInfoWindowLongClick(marker);
        reply.writeNoException();
        return true;
    }
}
