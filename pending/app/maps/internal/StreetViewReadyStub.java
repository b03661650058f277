/*
 * Receives the panorama-ready transaction, resolves the sent binder to a MapListenerRegistry and
 * calls onStreetViewReady in a subclass.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class StreetViewReadyStub extends BaseStub implements StreetViewReadyCallback {
    public StreetViewReadyStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // A null binder yields a null panorama, which is still passed to the callback.
        IBinder binder = data.readStrongBinder();
        MapListenerRegistry panorama = null;
        if (binder != null) {
            // A binder from this process answers queryLocalInterface with its own object.
            // Otherwise a StreetViewDelegateProxy wraps it, so listener setters travel over
            // Binder.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
            if (localInterface instanceof MapListenerRegistry) {
                panorama = (MapListenerRegistry) localInterface;
            } else {
                panorama = new StreetViewDelegateProxy(binder);
            }
        }
        ParcelCodec.enforceNoDataAvail(data);
        onStreetViewReady(panorama);
        reply.writeNoException();
        return true;
    }
}
