package app.oaid;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The phone maker (upper case: "HUAWEI", "OPPO", "VIVO", "XIAOMI"), which decides how the device's
 * advertising id (oaid) is read, and a store for what was read, kept per maker.
 */
public class DeviceBrand {

    public static String getBrand() {
        String brand = Build.MANUFACTURER;
        return brand == null ? "" : brand.toUpperCase(Locale.ROOT);
    }

    /** Keeps value under key in the preferences of brand ("oaid_" and the maker's name). */
    public static void putString(Context context, String brand, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("oaid_" + brand, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
