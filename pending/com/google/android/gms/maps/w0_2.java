/*
 * Passes the LatLng from this second remote B0 callback unchanged to the held listener's a method.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

final class w0_2 extends y5.t_2 {
    final c_2.n_2 t;

    w0_2(c_2 map, c_2.n_2 listener) {
        super();
        this.t = listener;
    }

    @Override
    public final void B0(LatLng latLng) {
        t.a(latLng);
    }
}
