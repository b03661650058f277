package app.remote;

import android.os.Build;

/**
 * Value to OR into PendingIntent flags; it is 0 on older releases, where the flag does not exist.
 */
public final class PendingIntentFlags {


  // PendingIntent.FLAG_MUTABLE on API 31 and above
  public static final int MUTABLE_FLAG;

  static {
    MUTABLE_FLAG = Build.VERSION.SDK_INT >= 31? 0x2000000 : 0;
  }
}
