/*
 * Receives the remote map delegate in Y1, wraps it in a new c_2 and hands it to the callback's V
 * method.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

final class w_2 extends y5.v_2 {
    final e_2 t;

    w_2(x_2 outer, e_2 callback) {
        super();
        this.t = callback;
    }

    @Override
    public final void Y1(y5.b delegate) throws RemoteException {
        this.t.V(new c_2(delegate));
    }
}
