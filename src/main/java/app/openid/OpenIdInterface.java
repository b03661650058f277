/*
 * Binder interface with one remote call, getIdentifier, which takes three strings and returns a
 * string. The nested stub turns an IBinder into either the local implementation or a proxy. The
 * proxy writes the descriptor and arguments into a Parcel, sends transaction code 1, and reads the
 * string back from the reply.
 */
package app.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {

    abstract class OpenIdStub extends Binder implements OpenIdInterface {
        /**
         * Casts an IBinder object into an OpenIdInterface,
         * generating a proxy if needed.
         */
        public static OpenIdInterface asInterface(IBinder iBinder) {
            // A null binder gives null instead of a proxy.
            if(iBinder == null) {
                return null;
            } else {
                IInterface ii = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
                // A binder in the same process returns its local object directly. Otherwise the
                // remote binder is wrapped in a new proxy.
                return(ii != null && ii instanceof OpenIdInterface)?(OpenIdInterface)ii:new OpenIdProxy(iBinder);
            }
        }

        public static OpenIdInterface getDefaultImpl() {
            return OpenIdStub.OpenIdProxy.sDefaultImpl;
        }

        static class OpenIdProxy implements OpenIdInterface {
            private IBinder remote;
            public static OpenIdInterface sDefaultImpl;

            OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getIdentifier(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    // If transact reports failure, the call falls back to the static default
                    // implementation. That happens only when one has been set, which it is not
                    // initially.
                    if(!this.remote.transact(1, data, reply, 0) && OpenIdStub.getDefaultImpl() != null) {
                        result = OpenIdStub.getDefaultImpl().getIdentifier(first, second, third);
                        return result;
                    }

                    // Rethrows any exception the remote side wrote into the reply before the
                    // result string is read.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }

    }

    String getIdentifier(String first, String second, String third) throws RemoteException;
}
