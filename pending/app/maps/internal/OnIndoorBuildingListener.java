/*
 * Callback interface delivering an ApiResponse to onIndoorBuildingChanged across Binder.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ipc.ApiResponse;

public interface OnIndoorBuildingListener extends IInterface {
    void onIndoorBuildingChanged(ApiResponse building) throws RemoteException;
}
