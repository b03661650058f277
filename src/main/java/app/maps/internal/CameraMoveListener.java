/*
 * Argument-free camera move callback; CameraMoveStub dispatches incoming calls to it.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveListener extends IInterface {
    void onCameraMove() throws RemoteException;
}
