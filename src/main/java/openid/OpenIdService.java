/*
 * Binder interface for fetching an open ID from a remote service. Stub.asInterface returns the
 * in-process implementation when the binder's local interface matches the descriptor and is an
 * OpenIdService; otherwise it wraps the binder in Proxy2. Proxy2 sends the package, token and
 * extra strings as transaction 1 and reads back a single string.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdService extends IInterface {


     abstract class Stub extends Binder implements OpenIdService {

        /**
         * Returns null for a null binder, so callers must check the result before use.
         */
        public static OpenIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (localInterface != null && localInterface instanceof OpenIdService) {
                return (OpenIdService) localInterface;
            }
            return new Proxy2(binder);
        }

        public static class Proxy2 implements OpenIdService {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                super();
                this.remote = remote;
            }

            /**
             * The strings are written in a fixed order that the remote side must read in the same
             * order. Any Exception is printed and yields null, after the finally block has
             * recycled both parcels.
             */
            public String queryOpenId(String appPackage, String token, String extra) {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(appPackage);
                    data.writeString(token);
                    data.writeString(extra);
                    // Flags of 0 make this a blocking call that waits for the reply parcel to be
                    // filled.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();

                } catch (Exception e) {

                    e.printStackTrace();

                } finally {

                    data.recycle();
                    reply.recycle();

                }

                return null;

            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

        }

    }

}
