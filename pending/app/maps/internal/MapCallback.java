/*
 * Declares three binder callbacks, each handed a MarkerDelegate and each able to throw
 * RemoteException when invoked across a binder.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import binder.MarkerDelegate;

public interface MapCallback extends IInterface {
    void onMapReady(MarkerDelegate wrapper)
            throws RemoteException;

    void onMapError(MarkerDelegate wrapper)
            throws RemoteException;

    void onMapClick(MarkerDelegate wrapper)
            throws RemoteException;
}
