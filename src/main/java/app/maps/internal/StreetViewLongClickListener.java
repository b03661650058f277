/*
 * Long-press counterpart of the click callback, taking the same orientation type;
 * StreetViewDelegateProxy registers it with code 20.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public interface StreetViewLongClickListener extends IInterface {
    void onStreetViewLongClick(StreetViewPanoramaOrientation streetViewPanoramaOrientation) throws RemoteException;
}
