/*
 * Bridges a support Fragment's lifecycle to a y5.f_2 delegate whose calls can throw
 * RemoteException. Every method forwards to the delegate and rethrows RemoteException unchecked as
 * RuntimeRemoteException. Calls that carry a state Bundle pass it through c1_2.b into a fresh
 * Bundle, give that Bundle to the delegate, then pass it back through c1_2.b into state. The
 * fragment is used only to read its arguments when state is saved, and a() registers callbacks on
 * the delegate wrapped in z_2.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.maps.internal.c1_2;

final class a0_2 implements com.google.android.gms.dynamic.c_2 {
   private final Fragment a;
   private final y5.f_2 b;

   public a0_2(Fragment fragment, y5.f_2 delegate) {
      this.b = com.google.android.gms.common.internal.m_2.k(delegate);
      this.a = com.google.android.gms.common.internal.m_2.k(fragment);
   }

   @Override
   public final void C(Bundle state) {
      try {
         Bundle copy = new Bundle();
         c1_2.b(state, copy);
         this.b.C(copy);
         // Runs only after the delegate call returns, so whatever the delegate wrote reaches
         // state; a thrown RemoteException skips it.
         c1_2.b(copy, state);
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final View g0(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
      com.google.android.gms.dynamic.b wrapper;
      try {
         Bundle copy = new Bundle();
         c1_2.b(state, copy);
         wrapper = this.b.o0(com.google.android.gms.dynamic.d_2.O0(inflater), com.google.android.gms.dynamic.d_2.O0(container), copy);
         c1_2.b(copy, state);
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }

      // Unwraps the returned dynamic wrapper into the View the fragment shows; the cast fails if
      // it holds another type.
      return (View)com.google.android.gms.dynamic.d_2.I0(wrapper);
   }

   public final void a(g_2 callback) {
      try {
         // z_2 receives this adapter along with the caller's callback, so the callback can be tied
         // back to this delegate.
         z_2 wrappedCallback = new z_2(this, callback);
         this.b.L0(wrappedCallback);
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final void f0(Activity activity, Bundle attrs, @Nullable Bundle state) {
      try {
         Bundle copy = new Bundle();
         c1_2.b(state, copy);
         y5.f_2 delegate = this.b;
         com.google.android.gms.dynamic.b activityWrapper = com.google.android.gms.dynamic.d_2.O0(activity);
         // The second argument is passed as null, so the attrs Bundle never reaches the delegate.
         delegate.q3(activityWrapper, null, copy);
         c1_2.b(copy, state);
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final void K(@Nullable Bundle state) {
      try {
         Bundle copy = new Bundle();
         c1_2.b(state, copy);
         // panorama options from the fragment arguments are saved along with the state
         Bundle arguments = this.a.getArguments();
         // Options are added only when arguments exist and contain the key; otherwise the saved
         // Bundle holds just what state held.
         if (arguments != null && arguments.containsKey("StreetViewPanoramaOptions")) {
            c1_2.c(copy, "StreetViewPanoramaOptions", arguments.getParcelable("StreetViewPanoramaOptions"));
         }

         // The delegate saves into the Bundle that may now also carry the panorama options.
         this.b.K(copy);
         c1_2.b(copy, state);
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final void onResume() {
      // The lifecycle forwards from here on take no state and follow the same rethrow pattern.
      try {
         this.b.onResume();
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final void onPause() {
      try {
         this.b.onPause();
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final void onStop() {
      try {
         this.b.onStop();
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final void onStart() {
      try {
         this.b.onStart();
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final void e0() {
      try {
         this.b.e0();
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final void onLowMemory() {
      try {
         this.b.onLowMemory();
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @Override
   public final void onDestroy() {
      try {
         this.b.onDestroy();
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }
}
