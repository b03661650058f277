/*
 * Callback for a polyline click, receiving the clicked polyline as a PolylineDelegate.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ipc.PolylineDelegate;

public interface PolylineClickListener extends IInterface {
    void onPolylineClick(PolylineDelegate polyline) throws RemoteException;
}
