/*
 * Callback for a marker click; its boolean result is sent back to the caller.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ipc.MarkerDelegate;

public interface MarkerClickListener extends IInterface {
    boolean onMarkerClick(MarkerDelegate marker) throws RemoteException;
}
