/*
 * Decodes a single int from an incoming Binder call and forwards it to onCameraMoveStarted in a
 * subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class CameraMoveStartedStub extends BaseStub implements CameraMoveStartedListener {
    public CameraMoveStartedStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The int is the only argument read. It is passed through unchanged, with no range check
        // here.
        int value = data.readInt();
        ParcelCodec.enforceNoDataAvail(data);
        onCameraMoveStarted(value);
        reply.writeNoException();
        return true;
    }
}
