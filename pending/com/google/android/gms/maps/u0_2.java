/*
 * Forwards the remote zzb callback unchanged to the held callback's a method.
 */
package com.google.android.gms.maps;

final class u0_2 extends y5.n1_2 {
    final c_2.c_3 t;

    u0_2(c_2 map, c_2.c_3 callback) {
        super();
        this.t = callback;
    }

    @Override
    public final void zzb() {
        t.a();
    }
}
