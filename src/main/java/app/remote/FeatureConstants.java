/*
 * Defines a Feature named CLIENT_TELEMETRY with version 1, plus a one-element array holding that
 * same instance.
 */
package app.remote;

import com.google.android.gms.common.Feature;

public final class FeatureConstants {

  public static final Feature CLIENT_TELEMETRY_FEATURE;
  public static final Feature[] CLIENT_TELEMETRY_FEATURES;

  static {
    CLIENT_TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1L);
    CLIENT_TELEMETRY_FEATURES = new Feature[]{CLIENT_TELEMETRY_FEATURE};
  }
}
