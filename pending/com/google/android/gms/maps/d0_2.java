/*
 * Forwards w marker events to a c_2.j_2 callback, wrapping each marker in z5.f_2.
 */
package com.google.android.gms.maps;

final class d0_2 extends y5.l_2 {
   final c_2.j_2 t;

   d0_2(c_2 map, c_2.j_2 callback) {
      this.t = callback;
   }

   @Override
   public final void w(u5.b marker) {
      this.t.a(new z5.f_2(marker));
   }
}
