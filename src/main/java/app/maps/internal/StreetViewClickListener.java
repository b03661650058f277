/*
 * Callback receiving a StreetViewPanoramaOrientation on click; StreetViewDelegateProxy registers
 * it with code 17.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public interface StreetViewClickListener extends IInterface {
    void onStreetViewClick(StreetViewPanoramaOrientation streetViewPanoramaOrientation) throws RemoteException;
}
