/*
 * Decodes a StreetViewPanoramaCamera from a street view camera transaction and passes it to
 * onStreetViewCameraChange in a subclass.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class StreetViewCameraStub extends BaseStub implements StreetViewCameraListener {
    public StreetViewCameraStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaCameraChangeListener");
    }

    /**
     * Only code 1 is handled: the camera is read with its CREATOR, enforceNoDataAvail runs, then
     * the callback, and last the no-exception reply is written.
     */
    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        StreetViewPanoramaCamera camera = (StreetViewPanoramaCamera) ParcelCodec.readParcelable(data, StreetViewPanoramaCamera.CREATOR);
        ParcelCodec.enforceNoDataAvail(data);
        onStreetViewCameraChange(camera);
        reply.writeNoException();
        return true;
    }
}
