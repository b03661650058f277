/*
 * Callback invoked with the clicked ground overlay, passed across Binder as a
 * GroundOverlayDelegate.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ipc.GroundOverlayDelegate;

public interface GroundOverlayClickListener extends IInterface {
    void onGroundOverlayClick(GroundOverlayDelegate groundOverlay) throws RemoteException;
}
