/*
 * A Binder listener interface called with the Location that was clicked.
 */
package app.maps.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnMyLocationClickListener extends IInterface {
    void onMyLocationClick(Location location) throws RemoteException;
}
