/*
 * Receives a remote camera-change call over Binder and hands the decoded CameraPosition to a
 * subclass's onCameraChange.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class CameraChangeStub extends BaseStub implements CameraChangeListener {
    public CameraChangeStub() {
        super("com.google.android.gms.maps.internal.IOnCameraChangeListener");
    }

    /**
     * Only code 1 is dispatched: the position is read, the parcel goes through enforceNoDataAvail,
     * the callback runs, and then the no-exception reply is written.
     */
    @Override // BaseStub
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        CameraPosition position = (CameraPosition) ParcelCodec.readParcelable(data, CameraPosition.CREATOR);
        ParcelCodec.enforceNoDataAvail(data);
        onCameraChange(position);
        reply.writeNoException();
        return true;
    }
}
