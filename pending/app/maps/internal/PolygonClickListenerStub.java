/*
 * Server-side Binder stub that takes transaction code 1, reads a binder and wraps it as an
 * IndoorBuilding, then passes it to onIndoorBuildingChanged. It returns an empty success reply.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import app.maps.common.BinderStub;
import app.maps.common.IndoorBuilding;
import app.maps.common.IndoorBuildingFactory;
import app.maps.common.ParcelUtils;

public abstract class PolygonClickListenerStub extends BinderStub implements OnIndoorBuildingListener {
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Any code other than 1 returns false without writing a reply.
        if (i != 1) {
            return false;
        }
        // The building arrives as a binder and is wrapped by IndoorBuildingFactory, so it is a
        // remote reference rather than a copy held by value.
        IndoorBuilding building = IndoorBuildingFactory.asInterface(parcel.readStrongBinder());
        ParcelUtils.enforceNoDataAvail(parcel);
        onIndoorBuildingChanged(building);
        parcel2.writeNoException();
        return true;
    }

    public PolygonClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnPolygonClickListener");
    }
}
