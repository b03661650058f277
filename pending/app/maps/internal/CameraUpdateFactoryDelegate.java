package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Creates camera update objects.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {

    /**
     * Construct an update that moves the camera to a coordinate at the given zoom.
     */
    @NonNull
    com.google.android.gms.dynamic.b newLatLngZoom(@NonNull LatLng latLng, float zoom)
            throws RemoteException;

    /**
     * Construct an update that fits the camera to a set of bounds.
     */
    @NonNull
    com.google.android.gms.dynamic.b newLatLngBounds(@NonNull LatLngBounds bounds, int width, int height, int padding)
            throws RemoteException;

    /**
     * Construct an update that changes the camera's center (destination) to a coordinate.
     */
    @NonNull
    com.google.android.gms.dynamic.b newLatLng(@NonNull LatLng latLng)
            throws RemoteException;
}
