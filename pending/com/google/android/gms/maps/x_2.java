/*
 * Connects a support Fragment's lifecycle to a remote map delegate, forwarding each call and
 * rethrowing any RemoteException as RuntimeRemoteException. Incoming state bundles are never given
 * to the delegate directly. Each is moved through c1_2.b into a new Bundle that the delegate
 * receives, and that bundle is moved back into the caller's bundle after the delegate returns. K
 * adds the fragment's MapOptions argument before forwarding, and onInflate reads options from the
 * attribute bundle. a registers a ready callback by wrapping it in w_2.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.maps.internal.c1_2;

final class x_2 implements com.google.android.gms.dynamic.LifecycleDelegate {
   private final y5.c_2 b;
   private final Fragment a;

   public x_2(Fragment fragment, y5.c_2 delegate) {
      // Checking in the constructor makes a null fragment or delegate fail immediately rather than
      // at the first lifecycle call.
      this.b = Preconditions.checkNotNull(delegate);
      this.a = Preconditions.checkNotNull(fragment);
   }

   @Override
   public final void C(Bundle bundle) {
      try {
         Bundle copy = new Bundle();
         c1_2.b(bundle, copy);
         this.b.C(copy);
         // This runs only after the delegate returns, so anything the delegate wrote into the new
         // bundle reaches the caller's bundle.
         c1_2.b(copy, bundle);
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      com.google.android.gms.dynamic.IObjectWrapper wrappedView;
      try {
         Bundle copy = new Bundle();
         c1_2.b(savedInstanceState, copy);
         // Allow everything while the remote view is created, then restore the previous policy.
         StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
         StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder(oldPolicy)).permitAll().build());

         try {
            wrappedView = this.b.o0(ObjectWrapper.wrap(inflater), ObjectWrapper.wrap(container), copy);
         } finally {
            // Because this is in finally, the relaxed policy is undone even when o0 throws, so it
            // never stays in force on this thread.
            StrictMode.setThreadPolicy(oldPolicy);
         }

         c1_2.b(copy, savedInstanceState);
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }

      // The delegate returns its view inside a wrapper, and that wrapper is unwrapped and cast to
      // View here.
      return (View)ObjectWrapper.unwrap(wrappedView);
   }

   @Override
   public final void onDestroy() {
      try {
         // onDestroy and the lifecycle methods below all forward directly to the delegate,
         // converting RemoteException the same way.
         this.b.onDestroy();
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   @Override
   public final void e0() {
      try {
         this.b.e0();
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   @Override
   public final void onLowMemory() {
      try {
         this.b.onLowMemory();
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   @Override
   public final void onPause() {
      try {
         this.b.onPause();
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   @Override
   public final void onResume() {
      try {
         this.b.onResume();
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   @Override
   public final void K(@Nullable Bundle bundle) {
      try {
         Bundle copy = new Bundle();
         c1_2.b(bundle, copy);
         // Pass the map options from the fragment arguments along to the delegate.
         Bundle arguments = this.a.getArguments();
         // Without a MapOptions argument, the delegate receives only what c1_2.b put into the new
         // bundle.
         if(arguments != null && arguments.containsKey("MapOptions")) {
            c1_2.c(copy, "MapOptions", arguments.getParcelable("MapOptions"));
         }

         this.b.K(copy);
         c1_2.b(copy, bundle);
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   @Override
   public final void onStart() {
      try {
         this.b.onStart();
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   @Override
   public final void onStop() {
      try {
         this.b.onStop();
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   @Override
   public final void onInflate(Activity activity, Bundle attrs, @Nullable Bundle savedInstanceState) {
      // This read happens outside the try, so a null attribute bundle fails here with a plain
      // NullPointerException.
      GoogleMapOptions options = (GoogleMapOptions)attrs.getParcelable("MapOptions");
      try {
         Bundle copy = new Bundle();
         c1_2.b(savedInstanceState, copy);
         this.b.z2(ObjectWrapper.wrap(activity), options, copy);
         c1_2.b(copy, savedInstanceState);
      } catch (RemoteException e) {
         throw new RuntimeRemoteException(e);
      }
   }

   public final void a(e_2 callback) {
      try {
          // The w_2 constructor receives this x_2 but keeps only the callback.
          this.b.w0(new com.google.android.gms.maps.w_2(this, callback));
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }
}
