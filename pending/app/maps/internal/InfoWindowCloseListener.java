/*
 * Callback fired for an info-window close, with the marker passed as a MarkerDelegate.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ipc.MarkerDelegate;

public interface InfoWindowCloseListener extends IInterface {
    void onInfoWindowClose(MarkerDelegate marker) throws RemoteException;
}
