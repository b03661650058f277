/*
 * Client-side UiSettingsDelegate. Each setter obtains a data parcel, writes its one boolean and
 * passes it to BaseProxy's transactAndReadException with a fixed transaction code. Codes differ
 * per method (for example 4 for the compass, 18 for the location button and 1 for scroll
 * gestures), and each must match the number the receiving stub dispatches on.
 */
package app.maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelHelper;

public final class UiSettingsProxy extends BaseProxy implements UiSettingsDelegate {
    @Override
    public final void setCompassEnabled(boolean enabled)
            throws RemoteException {
        Parcel parcel = obtainData();
        ParcelHelper.writeBoolean(parcel, enabled);
        // No result is read back, so each setter returns once transactAndReadException returns, or
        // propagates what it throws.
        transactAndReadException(4, parcel);
    }

    @Override
    public final void setMyLocationButtonEnabled(boolean enabled)
            throws RemoteException {
        Parcel parcel = obtainData();
        ParcelHelper.writeBoolean(parcel, enabled);
        transactAndReadException(18, parcel);
    }

    @Override
    public final void setIndoorLevelPickerEnabled(boolean enabled)
            throws RemoteException {
        Parcel parcel = obtainData();
        ParcelHelper.writeBoolean(parcel, enabled);
        transactAndReadException(3, parcel);
    }

    @Override
    public final void setMapToolbarEnabled(boolean enabled)
            throws RemoteException {
        Parcel parcel = obtainData();
        ParcelHelper.writeBoolean(parcel, enabled);
        transactAndReadException(2, parcel);
    }

    @Override
    public final void setZoomControlsEnabled(boolean enabled)
            throws RemoteException {
        Parcel parcel = obtainData();
        ParcelHelper.writeBoolean(parcel, enabled);
        transactAndReadException(8, parcel);
    }

    @Override
    public final void setScrollGesturesEnabled(boolean enabled)
            throws RemoteException {
        Parcel parcel = obtainData();
        ParcelHelper.writeBoolean(parcel, enabled);
        transactAndReadException(1, parcel);
    }

    /**
     * Package-private, so only code in app.maps.internal can wrap a binder this way. The
     * descriptor string given to BaseProxy names the remote interface.
     */
    UiSettingsProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }
}
