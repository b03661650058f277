/*
 * Proxy for a remote street view fragment delegate: each method packs its arguments into a parcel
 * from obtainData and sends it under its own transaction code. onCreate and onCreateView read a
 * reply from transactWithReply and recycle it, while the other methods use transactVoid. The
 * remote side reads arguments in the order they are written, so writes must not be reordered.
 */
package app.maps.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

import ipc.BaseProxy;
import ipc.ParcelCodec;

public final class StreetViewFragmentProxy extends BaseProxy implements MapViewDelegate {
    StreetViewFragmentProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate");
    }

    @Override // app.maps.internal.MapViewDelegate
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, bundle);
        Parcel reply = transactWithReply(3, data);
        // the remote side writes the updated bundle back into the reply
        if (reply.readInt() != 0) {
            // A zero int means no bundle follows, and the caller's bundle is left as it was.
            // Otherwise readFromParcel refills that same bundle object in place.
            bundle.readFromParcel(reply);
        }
        // Recycling returns the reply to Parcel's pool, so it must come after the last read.
        reply.recycle();
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeParcelable(data, bundle);
        // Code 10 sends the bundle but reads nothing back, unlike onCreate.
        transactVoid(10, data);
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void getMapAsync(StreetViewReadyCallback streetViewReadyCallback) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, streetViewReadyCallback);
        // Code 12 passes the callback as a strong binder; a StreetViewReadyStub subclass can serve
        // as it.
        transactVoid(12, data);
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void onDestroyView() throws RemoteException {
        // Argument-free lifecycle calls send only what obtainData provides: onResume 5, onPause 6,
        // onDestroyView 7, onDestroy 8, onLowMemory 9, onStart 13, onStop 14.
        transactVoid(7, obtainData());
    }
    @Override // app.maps.internal.MapViewDelegate
    public final com.google.android.gms.dynamic.b onCreateView(com.google.android.gms.dynamic.b wrapper, com.google.android.gms.dynamic.b otherWrapper, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        // Under code 4 the two wrappers and the bundle go out in this order. The returned strong
        // binder is converted by F0 before the reply is recycled.
        ParcelCodec.writeStrongInterface(data, wrapper);
        ParcelCodec.writeStrongInterface(data, otherWrapper);
        ParcelCodec.writeParcelable(data, bundle);
        Parcel reply = transactWithReply(4, data);
        com.google.android.gms.dynamic.b result = com.google.android.gms.dynamic.b.a_2.F0(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void onDestroy() throws RemoteException {
        transactVoid(8, obtainData());
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void onLowMemory() throws RemoteException {
        transactVoid(9, obtainData());
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void onPause() throws RemoteException {
        transactVoid(6, obtainData());
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void onResume() throws RemoteException {
        transactVoid(5, obtainData());
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void onStart() throws RemoteException {
        transactVoid(13, obtainData());
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void onStop() throws RemoteException {
        transactVoid(14, obtainData());
    }
    @Override // app.maps.internal.MapViewDelegate
    public final void createStreetViewPanorama(com.google.android.gms.dynamic.b wrapper, StreetViewPanoramaOptions streetViewPanoramaOptions, Bundle bundle) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, wrapper);
        ParcelCodec.writeParcelable(data, streetViewPanoramaOptions);
        ParcelCodec.writeParcelable(data, bundle);
        transactVoid(2, data);
    }
}
