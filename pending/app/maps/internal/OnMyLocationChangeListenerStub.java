/*
 * Turns binder transaction 1 into a call to the subclass's onResult, for listeners typed as
 * ObjectWrapperCallback.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseStub;
import binder.ParcelHelper;

public abstract class OnMyLocationChangeListenerStub extends BaseStub implements ObjectWrapperCallback {
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            com.google.android.gms.dynamic.b wrapper =
                    com.google.android.gms.dynamic.b.a_2.F0(data.readStrongBinder());
            // Runs after the single strong binder is read and before onResult, so the whole
            // request is checked before the subclass sees it.
            ParcelHelper.enforceNoDataAvail(data);
            onResult(wrapper);
            // The reply holds only the no-exception marker, because onResult returns nothing.
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }

    public OnMyLocationChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationChangeListener");
    }
}
