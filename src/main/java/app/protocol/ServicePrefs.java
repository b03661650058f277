package app.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;

/**
 * The service preferences under the names the screens and the API layer use: the signed-in
 * user's token and the client id the backend handed out. They are ServiceInfoCfgEngine's store,
 * which the request builders read the token from.
 */
public final class ServicePrefs {

    private ServicePrefs() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return ServiceInfoCfgEngine.getShareUserPreferences(context);
    }

    /** The signed-in user's token, or "" without one. */
    public static String getUserToken(Context context) {
        return ServiceInfoCfgEngine.getLoginToken(context);
    }

    public static String getToken(Context context) {
        return getUserToken(context);
    }

    public static void saveUserToken(Context context, String token) {
        ServiceInfoCfgEngine.saveUserToken(context, token);
    }

    public static String getClientId(Context context) {
        return ServiceInfoCfgEngine.getClientId(context);
    }
}
