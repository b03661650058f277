package com.beldetra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mb.library.utils.device.DeviceInfo;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * The network the device is on, for the downloads (DownloadService, DownloadThread) and the
 * protocol's transport (HttpThread, HttpTransaction): whether there is one, whether it is Wi-Fi, its
 * access point, the proxy it sets, and whether an answer came from a WAP gateway instead of the server.
 */
public class ApnUtils {

    public static boolean networkIsAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getAccessPoint(Context context) {
        return DeviceInfo.getAccessPoint(context);
    }

    /** The proxy of the network in use (its http.proxyHost/http.proxyPort), null when it sets none. */
    public static Proxy getApnProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        int port = 80;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }

    /** A WAP gateway answers with a WML page of its own rather than the content asked for. */
    public static boolean isWap(HttpURLConnection connection) {
        String type = connection.getContentType();
        return type != null && type.contains("wml");
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
