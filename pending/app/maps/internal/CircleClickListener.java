/*
 * Callback for a circle click, receiving the clicked circle as a CircleDelegate across Binder.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ipc.CircleDelegate;

public interface CircleClickListener extends IInterface {
    void onCircleClick(CircleDelegate circle) throws RemoteException;
}
