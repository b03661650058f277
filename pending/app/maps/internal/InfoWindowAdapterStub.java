/*
 * Server-side Binder stub that unpacks a marker from each incoming call and passes it to
 * getInfoContents or getInfoWindow, as InfoWindowAdapterDelegate declares. It then writes the
 * wrapped result back to the caller. Subclasses provide those two methods.
 */
package app.maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import app.maps.common.BinderStub;
import app.maps.common.MarkerDelegate;
import app.maps.common.ObjectWrapperFactory;
import app.maps.common.ParcelUtils;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class InfoWindowAdapterStub extends BinderStub implements InfoWindowAdapterDelegate {
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Code 1 goes to getInfoContents and code 2 to getInfoWindow. Any other code returns false
        // without writing a reply.
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            // The marker arrives as a strong binder and is turned into a MarkerDelegate by
            // ObjectWrapperFactory, not unparceled by value.
            MarkerDelegate marker = ObjectWrapperFactory.asInterface(parcel.readStrongBinder());
            ParcelUtils.enforceNoDataAvail(parcel);
            IObjectWrapper infoWindow = getInfoWindow(marker);
            // The no-exception marker is written before the result because the caller reads the
            // reply status first and only then the binder.
            parcel2.writeNoException();
            ParcelUtils.writeStrongInterface(parcel2, infoWindow);
        } else {
            MarkerDelegate marker = ObjectWrapperFactory.asInterface(parcel.readStrongBinder());
            ParcelUtils.enforceNoDataAvail(parcel);
            IObjectWrapper infoContents = getInfoContents(marker);
            parcel2.writeNoException();
            ParcelUtils.writeStrongInterface(parcel2, infoContents);
        }
        return true;
    }

    public InfoWindowAdapterStub() {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
    }
}
