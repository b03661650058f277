/*
 * Server-side binder base that registers itself under a descriptor and routes incoming
 * transactions to dispatchTransaction. onTransact first sorts codes: system codes go to Binder's
 * own handler, and user codes must carry the matching interface token.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseRemoteStub extends Binder implements IInterface {

  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // The base version throws a NullPointerException, so every subclass that receives calls must
    // override it.
    throw null;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // codes above the last user call code are system transactions
    if (code > 16777215) {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    } else {
      // enforceInterface throws SecurityException when the parcel's token differs from this stub's
      // descriptor.
      data.enforceInterface(this.getInterfaceDescriptor());
    }

    return dispatchTransaction(code, data, reply, flags);
  }

  protected BaseRemoteStub(String descriptor) {
    super();
    // Registers this object as the local interface, so in-process lookups by descriptor return it
    // directly.
    this.attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }
}
