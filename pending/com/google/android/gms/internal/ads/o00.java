/*
 * Adapts an n00 native ad to the k4.d_2 interface. The constructor unwraps the ad's context,
 * builds a MediaView from it and keeps the view only when the ad's q0 accepts it; otherwise b
 * stays null. Remote errors are logged rather than thrown, and a() returns the ad's text or null.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.MediaView;

public final class o00 implements k4.d_2 {

   private final n00 a;
   private final MediaView b;
   private final i4.s_2 c = new i4.s_2();

   public o00(n00 nativeAd) {
      this.a = nativeAd;
      MediaView view = null;

      Context context;
      try {
         context = (Context)com.google.android.gms.dynamic.d_2.I0(nativeAd.e());
      } catch (NullPointerException | RemoteException ex) {
         ri0.e("", ex);
         context = null;
      }

      if (context != null) {
         MediaView candidate = new MediaView(context);

         try {
            // the view is kept only when the ad accepts it
            if (true == this.a.q0(com.google.android.gms.dynamic.d_2.O0(candidate))) {
               view = candidate;
            }
         } catch (RemoteException ex) {
            ri0.e("", ex);
         }
      }

      // b is null when there was no context, when q0 refused the view, or when q0 threw.
      this.b = view;
   }

   @Override
   @Nullable
   public final String a() {
      try {
         String text = this.a.zzh();
         return text;
      } catch (RemoteException ex) {
         ri0.e("", ex);
         // Returning null here lets callers treat a remote failure like missing text.
         return null;
      }
   }

   public final n00 b() {
      return this.a;
   }
}
