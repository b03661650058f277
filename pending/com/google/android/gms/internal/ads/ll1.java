/*
 * Builds a new jl1 on every zzb call from an Executor, a by0 and a dd1, pulled from three
 * providers in that order. Nothing is cached between calls.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class ll1 implements tv3 {
   private final hw3 a;
   private final hw3 b;
   private final hw3 c;

   public ll1(hw3 executorProvider, hw3 secondArgProvider, hw3 thirdArgProvider) {
      this.a = executorProvider;
      this.b = secondArgProvider;
      this.c = thirdArgProvider;
   }

   @Override
   public final Object zzb() {
      // Each cast throws ClassCastException if its provider returns a different type.
      Executor executor = (Executor)this.a.zzb();
      by0 secondArg = (by0)this.b.zzb();
      dd1 thirdArg = (dd1)this.c.zzb();
      return new jl1(executor, secondArg, thirdArg);
   }
}
