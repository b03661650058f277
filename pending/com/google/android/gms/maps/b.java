/*
 * Static camera-update factory. d() must be called first to store the y5.a_2 implementation in a
 * static field shared by all calls; e() passes that field to m_2.l with a not-initialized message.
 * Each builder checks its required argument, asks the stored factory for a dynamic wrapper and
 * returns it wrapped in an a_2. A RemoteException from the factory is rethrown unchecked as
 * RuntimeRemoteException.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class b {
   private static y5.a_2 a;

   public static void d(@NonNull y5.a_2 factoryInstance) {
      // A later call replaces the stored factory for all calls that follow.
      a = com.google.android.gms.common.internal.m_2.k(factoryInstance);
   }

   private static y5.a_2 e() {
      return com.google.android.gms.common.internal.m_2.l(a, "CameraUpdateFactory is not initialized");
   }

   @NonNull
   public static a_2 c(@NonNull LatLng latLng, float zoom) {
      // Only latLng is checked; zoom goes to the factory as given.
      com.google.android.gms.common.internal.m_2.l(latLng, "latLng must not be null");

      try {
         return new a_2(e().O5(latLng, zoom));
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @NonNull
   public static a_2 a(@NonNull LatLng latLng) {
      com.google.android.gms.common.internal.m_2.l(latLng, "latLng must not be null");

      try {
         return new a_2(e().m2(latLng));
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }

   @NonNull
   public static a_2 b(@NonNull LatLngBounds bounds, int width, int height, int padding) {
      com.google.android.gms.common.internal.m_2.l(bounds, "bounds must not be null");

      try {
         return new a_2(e().X3(bounds, width, height, padding));
      } catch (RemoteException ex) {
         throw new RuntimeRemoteException(ex);
      }
   }
}
