/*
 * A client-side Binder proxy that forwards the lifecycle of a map fragment to a remote
 * MapFragmentDelegate. The no-argument lifecycle signals are sent one-way with empty parcels, as
 * are getMapAsync and initialize. onCreate, onSaveInstanceState and onCreateView go through
 * transact and wait for a reply. Every method is tied to a fixed transaction code that must match
 * the remote side. The map itself comes back later through the MapReadyCallback passed to
 * getMapAsync, not as a return value.
 */
package app.maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.common.BinderProxy;
import app.maps.common.ParcelUtils;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentProxy extends BinderProxy implements MapFragmentDelegate {
    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The bundle is the only argument, and no reply data is read afterward.
        ParcelUtils.writeParcelable(obtainParcel, bundle);
        // onCreate is a blocking transaction; only the save call reads state back.
        transact(3, obtainParcel).recycle();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeParcelable(obtainParcel, bundle);
        // Blocking call, so the remote side can return its saved state into the bundle.
        Parcel transact = transact(10, obtainParcel);
        // The reply begins with an int flag. A nonzero flag means bundle data follows and is
        // loaded into the caller's bundle. Zero leaves the caller's bundle as it was.
        if (transact.readInt() != 0) {
            bundle.readFromParcel(transact);
        }
        // The reply is recycled only after the bundle has been read from it.
        transact.recycle();
    }

    @Override
    public final void onEnterAmbient() throws RemoteException {
        // Sent with no arguments through transactOneway, and no reply is read.
        transactOneway(7, obtainParcel());
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle bundle) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // Inflater, container and bundle are written in that order, and the remote side reads them
        // in the same order.
        ParcelUtils.writeStrongInterface(obtainParcel, inflater);
        ParcelUtils.writeStrongInterface(obtainParcel, container);
        ParcelUtils.writeParcelable(obtainParcel, bundle);
        // Unlike the one-way lifecycle calls, this waits for the reply, because the created view
        // comes back as a strong binder.
        Parcel transact = transact(4, obtainParcel);
        IObjectWrapper view = IObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return view;
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transactOneway(8, obtainParcel());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transactOneway(9, obtainParcel());
    }

    @Override
    public final void onPause() throws RemoteException {
        transactOneway(6, obtainParcel());
    }

    @Override
    public final void onResume() throws RemoteException {
        transactOneway(5, obtainParcel());
    }

    @Override
    public final void onStart() throws RemoteException {
        // onStart and onStop use codes 15 and 16, which are not next to the other lifecycle codes.
        // Each code must be kept as it is.
        transactOneway(15, obtainParcel());
    }

    @Override
    public final void onStop() throws RemoteException {
        transactOneway(16, obtainParcel());
    }

    @Override
    public final void getMapAsync(MapReadyCallback callback) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The callback is sent as a strong interface so the remote side can call it later. The
        // call is one-way, so the map reaches the caller only through that callback.
        ParcelUtils.writeStrongInterface(obtainParcel, callback);
        transactOneway(12, obtainParcel);
    }

    @Override
    public final void initialize(IObjectWrapper wrapper, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The wrapper, options and bundle are written in this order and sent one-way with code 2,
        // so no result is read back.
        ParcelUtils.writeStrongInterface(obtainParcel, wrapper);
        ParcelUtils.writeParcelable(obtainParcel, googleMapOptions);
        ParcelUtils.writeParcelable(obtainParcel, bundle);
        transactOneway(2, obtainParcel);
    }

    /**
     * The descriptor passed to BinderProxy must match the remote interface name exactly.
     */
    MapFragmentProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }
}
