/*
 * Argument-free callback for a canceled camera move, served by CameraMoveCanceledStub.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveCanceledListener extends IInterface {
    void onCameraMoveCanceled() throws RemoteException;
}
