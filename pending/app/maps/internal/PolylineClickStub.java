/*
 * Turns an incoming polyline-click transaction into a call to onPolylineClick with a
 * PolylineDelegate.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.ParcelCodec;
import ipc.PolylineDelegate;
import ipc.PolylineDelegateStub;

public abstract class PolylineClickStub extends BaseStub implements PolylineClickListener {
    public PolylineClickStub() {
        super("com.google.android.gms.maps.internal.IOnPolylineClickListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // PolylineDelegateStub.asInterface converts the strong binder written by the caller. The
        // delegate is read before enforceNoDataAvail, so that check sees the argument list already
        // consumed.
        PolylineDelegate polyline = PolylineDelegateStub.asInterface(data.readStrongBinder());
        ParcelCodec.enforceNoDataAvail(data);
        onPolylineClick(polyline);
        reply.writeNoException();
        return true;
    }
}
