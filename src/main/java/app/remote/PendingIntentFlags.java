/*
 * Computes once, at class load, a PendingIntent mutability flag that depends on the running SDK
 * level.
 */
package app.remote;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentFlags {


  // PendingIntent.FLAG_MUTABLE on API 31 and above
  public static final int MUTABLE_FLAG;

  static {
    // Below API 31 the value is 0, so OR-ing it into other flags changes nothing.
    MUTABLE_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S? PendingIntent.FLAG_MUTABLE : 0;
  }
}
