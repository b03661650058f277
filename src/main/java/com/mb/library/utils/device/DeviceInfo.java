package com.mb.library.utils.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;

import appinfo.AppInfo;

/**
 * What the protocol tells the server about the device: the app's package and version, an id of
 * the device, the network it is on and its language. Phone identities (IMEI, IMSI) are not open
 * to apps: the device id stands for the IMEI and the IMSI is empty.
 */
public class DeviceInfo {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        return AppInfo.getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }

    /** The device's Android id; empty when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    public static String getImsi(Context context) {
        return "";
    }

    public static String initIMSI(Context context) {
        return getImsi(context);
    }

    /** The kind of network in use ("WIFI", "MOBILE"...), empty when offline. */
    public static String getAccessPoint(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() || info.getTypeName() == null ? "" : info.getTypeName();
    }

    public static String getMobileLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The platform's SDK level as it follows the product id: "_" and the level. */
    public static String getSdkStr(String sdk) {
        return "_" + sdk;
    }
}
