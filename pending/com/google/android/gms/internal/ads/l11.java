/*
 * Holds one shared, stateless r24 instance; the private constructor prevents others.
 */
package com.google.android.gms.internal.ads;

public final class l11 implements r24 {
   public static final l11 a = new l11();

   private l11() {
   }
}
