/*
 * Dispatches a ground-overlay click arriving over Binder to onGroundOverlayClick, converting the
 * sent binder into a GroundOverlayDelegate first.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.GroundOverlayDelegate;
import ipc.GroundOverlayDelegateStub;
import ipc.ParcelCodec;

public abstract class GroundOverlayClickStub extends BaseStub implements GroundOverlayClickListener {
    public GroundOverlayClickStub() {
        super("com.google.android.gms.maps.internal.IOnGroundOverlayClickListener");
    }

    /**
     * Code 1 is the only transaction, and its single argument is a strong binder. That binder is
     * read before enforceNoDataAvail, so the callback runs only after the whole argument list has
     * been consumed.
     */
    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        GroundOverlayDelegate groundOverlay = GroundOverlayDelegateStub.asInterface(data.readStrongBinder());
        ParcelCodec.enforceNoDataAvail(data);
        onGroundOverlayClick(groundOverlay);
        reply.writeNoException();
        return true;
    }
}
