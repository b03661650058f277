/*
 * A Binder interface for an adapter that, given a marker, returns wrapped content either for the
 * whole info window or for just its contents.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import app.maps.common.MarkerDelegate;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface InfoWindowAdapterDelegate extends IInterface {
    IObjectWrapper getInfoContents(MarkerDelegate marker) throws RemoteException;

    IObjectWrapper getInfoWindow(MarkerDelegate marker) throws RemoteException;
}
