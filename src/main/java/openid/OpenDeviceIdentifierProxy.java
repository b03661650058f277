/*
 * Client-side Binder proxy that asks a remote device-identifier service for an ID string.
 * readDeviceId writes the interface token into a Parcel, sends transaction code 1 over the held
 * IBinder and reads the string reply.
 */
package openid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OpenDeviceIdentifierProxy implements IInterface {
    private IBinder remote;

    public OpenDeviceIdentifierProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Returns null on any failure, including a remote exception rethrown by readException. Both
     * parcels are recycled on the success path and on the failure path.
     */
    public final String readDeviceId() {
        
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();

        } catch (Throwable e) {
            data.recycle();
            reply.recycle();
            e.printStackTrace();
            return null;
        }
        data.recycle();
        reply.recycle();
        return result;
}

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
