/*
 * Creates the remote map delegate for a Fragment only when both the host Activity and a
 * delegate-created listener are present, and wraps it in x_2. createDelegate stores the listener
 * and access$4600 stores the activity, and each then calls w. Whichever of the two arrives last
 * therefore triggers creation. Callbacks given to v before then are queued in the list and handed
 * to the delegate right after it is created.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.maps.internal.d1_2;

final class y_2 extends com.google.android.gms.dynamic.DeferredLifecycleHelper {
   protected com.google.android.gms.dynamic.OnDelegateCreatedListener f;
   Activity g;
   private final Fragment e;
   private final List h = new ArrayList();

   y_2(Fragment fragment) {
      this.e = fragment;
   }

   @Override
   protected final void createDelegate(com.google.android.gms.dynamic.OnDelegateCreatedListener listener) {
      this.f = listener;
      this.w();
   }

   public final void v(e_2 callback) {
      // When a delegate already exists, the callback is registered with it at once; otherwise it
      // waits in the list for w.
      if(this.a() != null) {
         ((x_2)this.a()).a(callback);
      } else {
         this.h.add(callback);
      }
   }

   public final void w() {
      if(this.g != null && this.f != null && this.a() == null) {
         try {
            d_2.a(this.g);
            y5.c_2 mapDelegate = d1_2.a(this.g, null).Q(ObjectWrapper.wrap(this.g));
            // A null delegate returns before the listener is notified, leaving the queue untouched
            // so a later w call can retry.
            if(mapDelegate == null) {
               return;
            }

            this.f.onDelegateCreated(new x_2(this.e, mapDelegate));
            Iterator iterator = this.h.iterator();

            // Hand the callbacks queued before the delegate existed to it.
            while(iterator.hasNext()) {
               ((x_2)this.a()).a((e_2)iterator.next());
            }

            // The queue is emptied only after the loop, so no callback is registered twice and the
            // iteration is not disturbed.
            this.h.clear();
         } catch (RemoteException remoteException) {
            throw new RuntimeRemoteException(remoteException);
         } catch (GooglePlayServicesNotAvailableException notAvailable) {
            // With Play Services unavailable no delegate is made, and queued callbacks remain for
            // another attempt.
            return;
         }
      }

   }

   // Stores the host activity and creates the delegate if everything is ready.
   static void access$4600(y_2 helper, Activity activity) {
      helper.g = activity;
      helper.w();
   }
}
