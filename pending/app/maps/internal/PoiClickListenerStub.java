/*
 * Server-side Binder stub that takes transaction code 1, unparcels a PointOfInterest and calls
 * onPoiClick with it. It then sends back an empty success reply.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import app.maps.common.BinderStub;
import app.maps.common.ParcelUtils;

import com.google.android.gms.maps.model.PointOfInterest;

public abstract class PoiClickListenerStub extends BinderStub implements OnPoiClickListener {
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Only code 1 is handled; any other code returns false and leaves the reply untouched.
        if (i != 1) {
            return false;
        }
        // The point of interest is rebuilt by value through PointOfInterest.CREATOR and cast from
        // the result of readParcelable.
        PointOfInterest pointOfInterest = (PointOfInterest) ParcelUtils.readParcelable(parcel, PointOfInterest.CREATOR);
        ParcelUtils.enforceNoDataAvail(parcel);
        onPoiClick(pointOfInterest);
        parcel2.writeNoException();
        return true;
    }

    public PoiClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPoiClickListener");
    }
}
