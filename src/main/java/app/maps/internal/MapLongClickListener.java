/*
 * Callback receiving the long-pressed LatLng, decoded by MapLongClickStub from Binder calls.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface MapLongClickListener extends IInterface {
    void onMapLongClick(LatLng latLng) throws RemoteException;
}
