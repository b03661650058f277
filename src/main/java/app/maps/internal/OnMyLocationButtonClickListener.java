package app.maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Delegate interface for a GoogleMap OnMyLocationButtonClickListener, which allows callbacks when
 * the location button on the GoogleMap is clicked.
 */
public interface OnMyLocationButtonClickListener extends IInterface {

    /**
     * Invoked when the location button is clicked.
     *
     * @return the result written back to the caller
     */
    boolean onMyLocationButtonClick()
            throws RemoteException;
}
