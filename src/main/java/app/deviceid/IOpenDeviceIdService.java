/*
 * Binder interface for fetching a device identifier and an ad-tracking flag from another process.
 * Stub.asInterface turns an IBinder into a usable object: a same-process implementation is
 * returned directly, anything else is wrapped in Proxy2, which marshals each call into Parcels.
 * When a transaction is not handled and a default implementation is set, the proxy falls back to
 * it.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenDeviceIdService extends IInterface {
    boolean isLimitAdTrackingEnabled() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IOpenDeviceIdService {
        public static IOpenDeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor string must match the one written as the interface token in each
            // proxy call, or the remote side will reject the call.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IOpenDeviceIdService)) {
                // A null local interface means the binder lives in another process, so calls must
                // go through transact.
                return new Proxy2(binder);
            }
            return (IOpenDeviceIdService) queryLocalInterface;
        }

        static class Proxy2 implements IOpenDeviceIdService {
            public static IOpenDeviceIdService defaultImpl;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public boolean isLimitAdTrackingEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Code 2 selects this method on the remote side; flags 0 make the call
                    // synchronous. A false return with a default implementation set delegates to
                    // that implementation instead.
                    if (this.remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // Rethrows any exception the remote side wrote before the result is read.
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().isLimitAdTrackingEnabled();
                } finally {
                    // Recycled in finally so both pooled Parcels are returned even when the call
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Code 1 selects getOAID; the reply carries a string after the exception
                    // header.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getOAID();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IOpenDeviceIdService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
