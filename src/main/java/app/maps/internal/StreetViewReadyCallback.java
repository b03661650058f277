/*
 * Callback given the panorama's MapListenerRegistry, which StreetViewReadyStub may pass as null.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewReadyCallback extends IInterface {
    void onStreetViewReady(MapListenerRegistry panorama) throws RemoteException;
}
