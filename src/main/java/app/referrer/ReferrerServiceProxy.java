/*
 * Client-side proxy over a remote IBinder that sends requests under a fixed interface descriptor.
 * A caller takes a parcel from newRequestParcel, which writes the descriptor as the interface
 * token, adds its arguments, and passes it to transact, which sends transaction code 1
 * synchronously and returns the reply.
 */
package app.referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ReferrerServiceProxy implements IInterface  {

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    /**
     * The data parcel is recycled in the finally block; the returned reply belongs to the caller,
     * who must recycle it after reading.
     */
    protected final Parcel transact(Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(1, data, reply, 0);
            reply.readException();
        } catch(RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }

    private final IBinder binder;
    private final String descriptor;

    protected ReferrerServiceProxy(IBinder binder) {
        super();
        this.binder = binder;
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
