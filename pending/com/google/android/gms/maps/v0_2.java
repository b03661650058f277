/*
 * Passes each LatLng that arrives through the remote B0 callback straight to the held listener's a
 * method.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

final class v0_2 extends y5.r_2 {
    final c_2.m_2 t;

    v0_2(c_2 map, c_2.m_2 listener) {
        super();
        this.t = listener;
    }

    @Override
    public final void B0(LatLng latLng) {
        t.a(latLng);
    }
}
