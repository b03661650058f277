/*
 * Two-method callback: onFrameReady receives a MapFrame and onIdle takes no arguments. Both may
 * throw RemoteException.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ipc.MapFrame;

public interface OnMapFrameListener extends IInterface {
    void onFrameReady(MapFrame frame) throws RemoteException;

    void onIdle() throws RemoteException;
}
