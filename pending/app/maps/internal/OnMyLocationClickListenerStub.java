/*
 * Server-side Binder stub that handles transaction code 1 by unparceling a Location and passing it
 * to onMyLocationClick. Any other code is rejected.
 */
package app.maps.internal;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import app.maps.common.BinderStub;
import app.maps.common.ParcelUtils;

public abstract class OnMyLocationClickListenerStub extends BinderStub implements OnMyLocationClickListener {
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Any other code returns false and writes no reply.
        if (i != 1) {
            return false;
        }
        // The Location is rebuilt through Location.CREATOR, and the result of readParcelable is
        // cast to Location.
        Location location = (Location) ParcelUtils.readParcelable(parcel, Location.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onMyLocationClick(location);
        parcel2.writeNoException();
        return true;
    }

    public OnMyLocationClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMyLocationClickListener");
    }
}
