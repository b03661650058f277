/*
 * Adapts a marker-event stub to a c_2.p_2 callback, wrapping each u5.b marker in a new z5.f_2. P3,
 * D0 and w go to the callback's b, c and a respectively.
 */
package com.google.android.gms.maps;

final class c0_2 extends y5.z_2 {
   final c_2.p_2 t;

   c0_2(c_2 map, c_2.p_2 callback) {
      this.t = callback;
   }

   @Override
   public final void P3(u5.b marker) {
      this.t.b(new z5.f_2(marker));
   }

   @Override
   public final void D0(u5.b marker) {
      this.t.c(new z5.f_2(marker));
   }

   @Override
   public final void w(u5.b marker) {
      this.t.a(new z5.f_2(marker));
   }
}
