/*
 * Bridges a Binder call with code 1 to the subclass's onCameraMoveCanceled; the call carries no
 * arguments.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;

public abstract class CameraMoveCanceledStub extends BaseStub implements CameraMoveCanceledListener {
    public CameraMoveCanceledStub() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveCanceledListener");
    }

    /**
     * Codes other than 1 are left unhandled by returning false. The reply carries only the
     * no-exception header because the callback returns nothing.
     */
    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        onCameraMoveCanceled();
        reply.writeNoException();
        return true;
    }
}
