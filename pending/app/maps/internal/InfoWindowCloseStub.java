/*
 * Decodes an info-window-close transaction and forwards the marker to onInfoWindowClose,
 * implemented by a subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.CategoryType;
import ipc.MarkerDelegate;
import ipc.ParcelCodec;

public abstract class InfoWindowCloseStub extends BaseStub implements InfoWindowCloseListener {
    public InfoWindowCloseStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowCloseListener");
    }

    /**
     * Any code except 1 returns false without reading data. Code 1 reads one marker binder, calls
     * the listener, and replies with only the no-exception header.
     */
    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        MarkerDelegate marker = CategoryType.asInterface(data.readStrongBinder());
        ParcelCodec.enforceNoDataAvail(data);
        onInfoWindowClose(marker);
        reply.writeNoException();
        return true;
    }
}
