/*
 * Receives a circle-click transaction, turns the passed binder into a CircleDelegate and calls
 * onCircleClick in a subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.CircleDelegate;
import ipc.CircleDelegateStub;
import ipc.ParcelCodec;

public abstract class CircleClickStub extends BaseStub implements CircleClickListener {
    public CircleClickStub() {
        super("com.google.android.gms.maps.internal.IOnCircleClickListener");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // The circle arrives as a strong binder, which CircleDelegateStub.asInterface turns into
        // the CircleDelegate handed to the callback.
        CircleDelegate circle = CircleDelegateStub.asInterface(data.readStrongBinder());
        ParcelCodec.enforceNoDataAvail(data);
        onCircleClick(circle);
        reply.writeNoException();
        return true;
    }
}
