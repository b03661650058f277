/*
 * Holds a dynamic wrapper built by the camera factory in b; a() returns that same wrapper to
 * callers.
 */
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

public final class a_2 {
   private final com.google.android.gms.dynamic.b a;

   a_2(com.google.android.gms.dynamic.b wrapper) {
      this.a = com.google.android.gms.common.internal.m_2.k(wrapper);
   }

   @NonNull
   public final com.google.android.gms.dynamic.b a() {
      return this.a;
   }
}
