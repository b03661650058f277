/*
 * Receives Binder calls from a remote caller and turns them into OnMapFrameListener callbacks.
 * Code 1 calls onIdle with no arguments. Code 2 reads a binder, wraps it as a FrameInfo and calls
 * onFrameReady.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import app.maps.common.BinderStub;
import app.maps.common.FrameInfo;
import app.maps.common.FrameInfoFactory;
import app.maps.common.ParcelUtils;

public abstract class IndoorStateChangeListenerStub extends BinderStub implements OnMapFrameListener {
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Any code other than 1 or 2 returns false, marking the transaction as not handled here,
        // and no reply is written.
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            FrameInfo frameInfo = FrameInfoFactory.asInterface(parcel.readStrongBinder());
            // The check runs only after the last argument has been read, so it sees the whole
            // request consumed.
            ParcelUtils.enforceNoDataAvail(parcel);
            onFrameReady(frameInfo);
        } else {
            onIdle();
        }
        // Both handled codes send back an empty reply with only the no-exception marker.
        parcel2.writeNoException();
        return true;
    }

    public IndoorStateChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnIndoorStateChangeListener");
    }
}
