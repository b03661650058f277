/*
 * Binder that acts as its own IInterface, returning itself from asBinder.
 */
package app.referrer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class ReferrerServiceBinder extends Binder implements IInterface {

    public final IBinder asBinder() {
        return this;
    }
}
