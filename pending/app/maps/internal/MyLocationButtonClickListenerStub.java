/*
 * Receives binder transactions for OnMyLocationButtonClickListener and routes them to the
 * subclass's onMyLocationButtonClick.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseStub;
import binder.ParcelHelper;

public abstract class MyLocationButtonClickListenerStub extends BaseStub implements OnMyLocationButtonClickListener {
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 is the only code handled. The no-exception marker goes into the reply before the
        // boolean, the order a proxy reads them in. Any other code returns false.
        if (code == 1) {
            boolean result = onMyLocationButtonClick();
            reply.writeNoException();
            ParcelHelper.writeBoolean(reply, result);
            return true;
        } else {
            return false;
        }
    }

    public MyLocationButtonClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationButtonClickListener");
    }
}
