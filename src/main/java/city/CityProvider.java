package city;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalUtil.MobileInfo;
import com.draleren.expressnews.more.set.SharedSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import appinfo.AppInfo;

/**
 * Who and where the app is, as the share links, analytics events and web pages send it: the
 * device's id, and the city the user picked (or the one found by GPS). The debug screens also
 * resolve hosts and the public address here.
 */
public final class CityProvider {

    private CityProvider() {
    }

    /** The device's id (its Android id), "" when there is none. */
    public static String getDeviceId(Context context) {
        String id = context == null ? null : MobileInfo.getDeviceId(context);
        return id == null ? "" : id;
    }

    public static String getUdid(Context context) {
        return getDeviceId(context);
    }

    public static String getId(Context context) {
        return getDeviceId(context);
    }

    private static CityInfo currentCityInfo(Context context) {
        return context == null ? null : SharedSettings.getUserSetOrSysGpsCity(context);
    }

    /** The id of the city the user picked, or of the one found by GPS; "" when neither is known. */
    public static String getCityId(Context context) {
        CityInfo city = currentCityInfo(context);
        return city == null || city.getId() == null ? "" : city.getId();
    }

    /** The id of the city of the home list. */
    public static String getCityId() {
        return SharedSettings.getCityId();
    }

    public static String getCity(Context context) {
        return getCityId(context);
    }

    public static String getCityCode(Context context) {
        return getCityId(context);
    }

    public static String getRegionCode() {
        return getCityId();
    }

    /** The name of the user's city ("" when none is known). */
    public static String getCityName(Context context) {
        CityInfo city = currentCityInfo(context);
        if (city == null) {
            return "";
        }
        if (!TextUtils.isEmpty(city.getName())) {
            return city.getName();
        }
        return city.getNameEn() == null ? "" : city.getNameEn();
    }

    public static String getCurrentCity(Context context) {
        return getCityName(context);
    }

    /** The device, version and city, for the about/debug dialog. */
    public static String getDebugInfo(Context context) {
        return "device: " + getDeviceId(context)
                + "\nversion: " + AppInfo.getVersionName(context) + " (" + AppInfo.getVersionCode(context) + ")"
                + "\ncity: " + getCityName(context) + " (" + getCityId(context) + ")";
    }

    /** The address a host name resolves to, "" when it does not resolve. Blocks: not on the UI thread. */
    public static String resolveIp(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's public address as an echo service sees it, "" when it can't be had. Blocks. */
    public static String fetchPublicIp() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("https://api.ipify.org").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line = reader.readLine();
                return line == null ? "" : line.trim();
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
