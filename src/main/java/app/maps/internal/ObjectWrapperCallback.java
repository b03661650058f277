/*
 * A Binder callback interface that receives one IObjectWrapper result through onResult.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ObjectWrapperCallback extends IInterface {
    void onResult(IObjectWrapper wrapper) throws RemoteException;
}
