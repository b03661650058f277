/*
 * Callback receiving a StreetViewPanoramaLocation, decoded by StreetViewChangeStub and registered
 * remotely by StreetViewDelegateProxy under code 15.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public interface StreetViewChangeListener extends IInterface {
    void onStreetViewLocationChange(StreetViewPanoramaLocation streetViewPanoramaLocation) throws RemoteException;
}
