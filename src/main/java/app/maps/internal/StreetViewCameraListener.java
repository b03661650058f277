/*
 * Callback receiving a StreetViewPanoramaCamera; StreetViewCameraStub decodes it, and
 * StreetViewDelegateProxy registers it with code 16.
 */
package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public interface StreetViewCameraListener extends IInterface {
    void onStreetViewCameraChange(StreetViewPanoramaCamera streetViewPanoramaCamera) throws RemoteException;
}
