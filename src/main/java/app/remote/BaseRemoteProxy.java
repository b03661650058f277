/*
 * Base for client-side binder proxies whose interface descriptor is supplied by the subclass.
 * Request parcels come from newRequestParcel, which writes that descriptor first, and each is
 * passed to one of the three send methods, which recycles it.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseRemoteProxy implements IInterface {

  protected final Parcel newRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.descriptor);
    return parcel;
  }

  /**
   * Sends transaction code 2 synchronously and returns the reply for the caller to read and
   * recycle; on a RuntimeException the reply is recycled before rethrowing.
   */
  protected final Parcel transactForResult(int request, Parcel source) throws RemoteException {
    Parcel reply = Parcel.obtain();

    try {
      this.binder.transact(2, source, reply, 0);
      reply.readException();
      return reply;
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      source.recycle();
    }
  }

  /**
   * Synchronous call with the given code; reply.readException rethrows an exception reported by
   * the remote side, and both parcels are recycled afterwards.
   */
  protected final void transactVoid(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();

    try {
      this.binder.transact(code, data, reply, 0);
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }


  /**
   * Sends transaction code 1 with flag 1, IBinder.FLAG_ONEWAY, and no reply parcel, so it returns
   * without waiting for the remote side.
   */
  protected final void transactOneway(int code, Parcel data) throws RemoteException {
    try {
      this.binder.transact(1, data, null, 1);
    } finally {
      data.recycle();
    }
  }

  private final IBinder binder;
  private final String descriptor;

  protected BaseRemoteProxy(IBinder binder, String descriptor) {
    super();
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }
}
