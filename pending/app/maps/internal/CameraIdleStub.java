/*
 * Turns an incoming Binder transaction with code 1 into a call to onCameraIdle, which subclasses
 * implement.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;

public abstract class CameraIdleStub extends BaseStub implements CameraIdleListener {
    public CameraIdleStub() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    /**
     * No arguments are read, and any other code returns false. writeNoException tells the caller
     * that the call completed without an exception.
     */
    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        onCameraIdle();
        reply.writeNoException();
        return true;
    }
}
