/*
 * Static connectivity checks on the active network, each returning false when the network-state
 * permission is missing, plus a helper that turns empty byte arrays into null.
 */
package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util2.Logger2;

import com.yanzhenjie.permission.AndPermission;

public class NetworkUtils2 {
    /**
     * Any exception, such as a missing connectivity service, is caught and treated as no network.
     */
    public static boolean isNetworkAvailable(Context c) {

        try {
            ConnectivityManager t = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (AndPermission.hasPermissions(c, "android.permission.ACCESS_NETWORK_STATE")) {// 是否具有权限
                NetworkInfo info = t.getActiveNetworkInfo();
                return info != null && info.isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike isNetworkAvailable, exceptions are not caught here; true requires a connected network
     * of the Wi-Fi type.
     */
    public static boolean isWifi(Context c) {
        Logger2.i("ApnUtil", "isWifi");
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (AndPermission.hasPermissions(c, "android.permission.ACCESS_NETWORK_STATE")) {// 是否具有权限

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetInfo != null && activeNetInfo.isConnected()
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }

        return false;
    }

    /**
     * An empty array becomes null, so callers only need to test for null.
     */
    public static byte[] nonEmptyOrNull(byte[] data) throws Exception {
        if (data == null || data.length == 0) {
            return null;
        }

        return data;
    }

    public static boolean isConnected(Context c) {
        return isNetworkAvailable(c);
    }

    public static boolean isWifiConnected(Context c) {
        return isWifi(c);
    }
}
