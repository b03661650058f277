/*
 * Argument-free callback for camera idle, served over Binder by CameraIdleStub.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraIdleListener extends IInterface {
    void onCameraIdle() throws RemoteException;
}
