/*
 * Receives the remote delegate in C3, wraps it in a new h_2 and passes it to the held callback's a
 * method.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

final class z_2 extends y5.w0_2 {
    final g_2 t;

    z_2(a0_2 outer, g_2 callback) {
        super();
        this.t = callback;
    }

    @Override
    public final void C3(y5.e_2 delegate) throws RemoteException {
        this.t.a(new h_2(delegate));
    }
}
