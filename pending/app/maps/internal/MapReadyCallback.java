/*
 * Callback that receives a MapDelegate through onMapReady across Binder.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapReadyCallback extends IInterface {
    void onMapReady(MapDelegate map) throws RemoteException;
}
