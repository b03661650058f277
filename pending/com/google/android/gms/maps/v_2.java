/*
 * Creates the remote Street View panorama delegate, but only after a delegate-created listener has
 * been supplied, and wraps it in u_2 together with the container view. createDelegate stores the
 * listener and calls u, which creates nothing once a delegate already exists. After creation,
 * every g_2 callback held in the list is passed to the new delegate and the list is emptied. If
 * Play Services is unavailable, no delegate is created and no error is raised. A RemoteException
 * is rethrown unchecked.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.RemoteException;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.maps.internal.d1_2;

final class v_2 extends com.google.android.gms.dynamic.DeferredLifecycleHelper {
   protected com.google.android.gms.dynamic.OnDelegateCreatedListener g;
   private final ViewGroup e;
   private final Context f;
   @Nullable
   private final StreetViewPanoramaOptions h;
   private final List i = new ArrayList();

   v_2(ViewGroup container, Context context, @Nullable StreetViewPanoramaOptions options) {
      this.e = container;
      this.f = context;
      this.h = options;
   }

   @Override
   protected final void createDelegate(com.google.android.gms.dynamic.OnDelegateCreatedListener listener) {
      this.g = listener;
      this.u();
   }

   public final void u() {
      // Both conditions guard creation: without a listener there is nowhere to report the
      // delegate, and a non-null a() means one was already created.
      if (this.g != null && this.a() == null) {
         try {
            d_2.a(this.f);
            y5.g_2 panoramaDelegate = d1_2.a(this.f, null).e4(ObjectWrapper.wrap(this.f), this.h);
            this.g.onDelegateCreated(new u_2(this.e, panoramaDelegate));
            Iterator iterator = this.i.iterator();

            // Hand the callbacks queued before the delegate existed to it.
            while(iterator.hasNext()) {
               ((u_2)this.a()).a((g_2)iterator.next());
            }

            // The list is emptied only after the loop, so the iterator stays valid and no callback
            // is handed over twice.
            this.i.clear();
         } catch (RemoteException remoteException) {
            throw new RuntimeRemoteException(remoteException);
         } catch (GooglePlayServicesNotAvailableException notAvailable) {
            // a() stays null here, so a later call to u can attempt creation again.
            return;
         }
      }

   }
}
