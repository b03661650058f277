// Stand-in for the device helper com.standard.kit.device, which the registry does not serve: the
// SIM's subscriber id, or "" where the app may not read it (as on current Android) or there is none.
package com.standard.kit.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    public static String initIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }
}
