/*
 * Callback for a click on a marker's info window, receiving that marker as a MarkerDelegate.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ipc.MarkerDelegate;

public interface InfoWindowClickListener extends IInterface {
    void onInfoWindowClick(MarkerDelegate marker) throws RemoteException;
}
