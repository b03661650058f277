/*
 * A client-side Binder proxy that asks a remote factory for camera-update objects. Each method
 * writes its arguments into a parcel from obtainParcel in a fixed order and sends it with transact
 * under that method's own code. It then reads one strong binder from the reply and returns it as
 * an IObjectWrapper. The reply is recycled only after that binder has been read, so the wrapper is
 * taken out of the parcel first.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.common.BinderProxy;
import app.maps.common.ParcelUtils;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactoryProxy extends BinderProxy implements CameraUpdateFactoryDelegate {
    @Override
    public final IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        // The LatLng goes first and the zoom float second, because the receiving side reads the
        // fields in write order; swapping them would misread both.
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeParcelable(obtainParcel, latLng);
        obtainParcel.writeFloat(zoom);
        Parcel transact = transact(9, obtainParcel);
        // The binder must be read before the recycle call below, since a recycled parcel can be
        // reused and its data lost.
        IObjectWrapper update = IObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return update;
    }

    @Override
    public final IObjectWrapper newLatLngBounds(LatLngBounds latLngBounds, int i, int i2, int i3) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeParcelable(obtainParcel, latLngBounds);
        // The three ints are written in the order i, i2, i3 and are read back in that order, so
        // their positions carry their meaning.
        obtainParcel.writeInt(i);
        obtainParcel.writeInt(i2);
        obtainParcel.writeInt(i3);
        Parcel transact = transact(11, obtainParcel);
        IObjectWrapper update = IObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return update;
    }

    @Override
    public final IObjectWrapper newLatLng(LatLng latLng) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeParcelable(obtainParcel, latLng);
        // Code 8 carries only the position, while code 9 carries the position plus a zoom; each
        // code must match the method the remote side runs for it.
        Parcel transact = transact(8, obtainParcel);
        IObjectWrapper update = IObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return update;
    }

    /**
     * Package-private, so instances come from this package; the descriptor string must match the
     * remote interface name exactly.
     */
    CameraUpdateFactoryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }
}
