package com.draleren.expressnews.user;

import android.content.SharedPreferences;

import app.util2.GlobalContext;

/**
 * The signed-in user as cached on this device: the same preferences that UserHelp and
 * UserSessionHelper write at login and clear at logout.
 */
public final class UserSession {

    private UserSession() {
    }

    private static SharedPreferences prefs() {
        return GlobalContext.getAppContext().getSharedPreferences("BELVONOR_CACHE_USER_KEY", 0);
    }

    public static boolean isLoggedIn() {
        return prefs().getBoolean("BELVONOR_CACHE_USER_LOGINSTATUS_KEY", false);
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /** A session is active once a user has signed in. */
    public static boolean isEnabled() {
        return isLoggedIn();
    }

    public static String getUserId() {
        return prefs().getString("BELVONOR_CACHE_USER_ID_KEY", "");
    }

    public static String getUserName() {
        return prefs().getString("BELVONOR_CACHE_USER_NICKNAME_KEY", "");
    }

    public static String currentUserName() {
        return getUserName();
    }

    public static String getUserAvatar() {
        return prefs().getString("BELVONOR_CACHE_USER_AVATAR_KEY", "");
    }

    public static String getAvatarUrl() {
        return getUserAvatar();
    }
}
