/*
 * Creates the fragment's y5.f_2 delegate once both an Activity and a delegate callback are set;
 * whichever arrives last triggers v(). v() builds the delegate through d1_2, hands it to the
 * callback as an a0_2, then registers every callback held in h on that a0_2. If Play services are
 * unavailable, nothing is created and h keeps its callbacks.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.maps.internal.d1_2;

final class b0_2 extends com.google.android.gms.dynamic.a_2 {
   private final List h = new ArrayList();
   private final Fragment e;
   protected com.google.android.gms.dynamic.e_2 f;
   Activity g;

   b0_2(Fragment fragment) {
      this.e = fragment;
   }

   /**
    * Stores the activity and retries creation, which succeeds only if the callback is already set.
    */
   static void access$4600(b0_2 holder, Activity activity) {
      holder.g = activity;
      holder.v();
   }

   @Override
   protected final void createDelegate(com.google.android.gms.dynamic.e_2 delegateCallback) {
      this.f = delegateCallback;
      this.v();
   }

   public final void v() {
      // Runs only while a() returns null, so calls made after a delegate exists do nothing.
      if (this.g != null && this.f != null && this.a() == null) {
         try {
            d_2.a(this.g);
            y5.f_2 delegate = d1_2.a(this.g, null).l0(com.google.android.gms.dynamic.d_2.O0(this.g));
            this.f.a(new a0_2(this.e, delegate));
            Iterator iterator = this.h.iterator();

            while(iterator.hasNext()) {
               g_2 callback = (g_2)iterator.next();
               ((a0_2)this.a()).a(callback);
            }

            // Cleared after registration so the same callbacks are not registered again.
            this.h.clear();
         } catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
         } catch (GooglePlayServicesNotAvailableException ex) {
            // without Play services no delegate is created
         }

      }
   }
}
