/*
 * Callback for a long press on a marker's info window, given that marker as a MarkerDelegate.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ipc.MarkerDelegate;

public interface InfoWindowLongClickListener extends IInterface {
    void onInfoWindowLongClick(MarkerDelegate marker) throws RemoteException;
}
