/*
 * Callback receiving the clicked LatLng; MapClickStub decodes it from incoming Binder calls.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface MapClickListener extends IInterface {
    void onMapClick(LatLng latLng) throws RemoteException;
}
