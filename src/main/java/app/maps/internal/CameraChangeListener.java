/*
 * Callback receiving a CameraPosition; CameraChangeStub decodes that position from incoming Binder
 * calls.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraChangeListener extends IInterface {
    void onCameraChange(CameraPosition cameraPosition) throws RemoteException;
}
