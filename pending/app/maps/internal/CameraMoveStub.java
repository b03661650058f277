/*
 * Maps a Binder transaction with code 1 onto the argument-free onCameraMove of a subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;

public abstract class CameraMoveStub extends BaseStub implements CameraMoveListener {
    public CameraMoveStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
    }

    /**
     * Returns false for any other code. On code 1 it calls the listener and then writes the
     * no-exception reply.
     */
    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        onCameraMove();
        reply.writeNoException();
        return true;
    }
}
