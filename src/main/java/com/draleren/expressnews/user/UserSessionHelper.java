/*
 * saveUser writes a login flag and five profile strings, and getCachedUser rebuilds a UserProfile
 * from them only while the flag is true. logout clears them, deletes the channel's user cache
 * file, blanks the saved token, calls PaymentActivity.initPayment and posts a LogoutEvent. Each
 * Context overload is deprecated; the plain versions use the application context from
 * GlobalContext. The validators return false on bad input and, except for null, also show a top
 * toast whose text is Chinese or English depending on the channel.
 */
package com.draleren.expressnews.user;

import app.auth.UserProfile;
import app.crypto.CountFormatter;
import app.protocol.ServicePrefs;
import app.storage.FileCache;
import app.toast.ToastUtils;
import app.util2.ChannelUtils;
import app.util2.GlobalContext;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.blankj.utilcode.util.SizeUtils;
import com.draleren.expressnews.local.payment.activity.PaymentActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.regex.Pattern;

/**
 * Validation, cached login state and logout for the signed-in user, all kept in the
 * "BELVONOR_CACHE_USER_KEY" preferences file.
 */
public class UserSessionHelper {

    public static boolean validateEmail(String email) {
        return validateEmail(email, GlobalContext.getAppContext());
    }

    @Deprecated
    public static boolean validateEmail(String email, @NonNull Context context) {
        // Null fails silently; only empty or malformed input shows a toast.
        if (email == null) {
            return false;
        }

        // The checks run on the CountFormatter.stripSpaces result, not on the raw string.
        String trimmed = CountFormatter.stripSpaces(email);
        if (TextUtils.isEmpty(trimmed)) {
            String toastText = SharedSettings.isChannelCh(context) ? "请输入邮箱" : "email address";
            // The toast sits at the top, offset 160 dp downward, converted to pixels for the
            // screen density.
            ToastUtils.showCustomToast(toastText, Gravity.TOP, 0, SizeUtils.dp2px(160f));
            return false;
        }

        // Only the presence of '@' and '.' is checked, in any order: "a.b@c" passes, "ab@c" fails.
        if (!trimmed.contains("@") || !trimmed.contains(".")) {
            String toastText = SharedSettings.isChannelCh(context) ? "Email非法" : "Invalid email format";
            ToastUtils.showCustomToast(toastText, Gravity.TOP, 0, SizeUtils.dp2px(160f));
            return false;
        }

        return true;
    }

    public static boolean validatePassword(String password) {
        return validatePassword(password, GlobalContext.getAppContext());
    }

    @Deprecated
    public static boolean validatePassword(String password, @NonNull Context context) {
        if (password == null) {
            return false;
        }

        // Only emptiness is tested; there is no length or character rule.
        String trimmed = CountFormatter.stripSpaces(password);
        if (TextUtils.isEmpty(trimmed)) {
            String toastText = SharedSettings.isChannelCh(context) ? "请输入密码" : "Password is required";
            ToastUtils.showCustomToast(toastText, Gravity.TOP, 0, SizeUtils.dp2px(160f));
            return false;
        }

        return true;
    }

    public static boolean validateUsername(String username) {
        return validateUsername(username, GlobalContext.getAppContext());
    }

    @Deprecated
    public static boolean validateUsername(String username, @NonNull Context context) {
        if (username == null) {
            return false;
        }

        String trimmed = CountFormatter.stripSpaces(username);
        // The username, like the password, only has to be non-empty after stripping.
        if (TextUtils.isEmpty(trimmed)) {
            String toastText = SharedSettings.isChannelCh(context) ? "请输入昵称" : "username";
            ToastUtils.showCustomToast(toastText, Gravity.TOP, 0, SizeUtils.dp2px(160f));
            return false;
        }

        return true;
    }

    public static void saveUser(UserProfile user) {
        saveUser(user, GlobalContext.getAppContext());
    }

    @Deprecated
    public static void saveUser(UserProfile user, @NonNull Context context) {
        // The flag and all profile fields go through one editor and one apply(), so they are
        // updated together in memory while the disk write happens asynchronously.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("BELVONOR_CACHE_USER_LOGINSTATUS_KEY", true);
        editor.putString("BELVONOR_CACHE_USER_ID_KEY", user.getId());
        editor.putString("BELVONOR_CACHE_USER_EMAIL_KEY", user.getEmail());
        editor.putString("BELVONOR_CACHE_USER_NICKNAME_KEY", user.getName());
        editor.putString("BELVONOR_CACHE_USER_AVATAR_KEY", user.getAvatar());
        editor.putString("BELVONOR_CACHE_USER_LEVEL_KEY", user.getLevel());
        editor.apply();
    }

    public static android.content.SharedPreferences getPreferences() {
        // Mode 0 equals Context.MODE_PRIVATE, so this opens the same file as the Context overload.
        return GlobalContext.getAppContext().getSharedPreferences("BELVONOR_CACHE_USER_KEY", 0);
    }

    public static UserProfile getCachedUser() {
        // Returns null when logged out rather than an empty profile, so callers must check for
        // null.
        if (!isLoggedIn()) {
            return null;
        }
        UserProfile user = new UserProfile();
        user.setId(getCachedId());
        user.setName(getCachedNickname());
        user.setAvatar(getCachedAvatar());
        user.setEmail(getCachedEmail());
        user.setLevel(getCachedLevel());
        return user;
    }

    /**
     * Same test as validateEmail but with no toast, for checks that must stay silent.
     */
    public static boolean isEmailFormat(String value) {
        if (value == null) return false;
        String trimmed = CountFormatter.stripSpaces(value);
        if (TextUtils.isEmpty(trimmed)) return false;
        return trimmed.contains("@") && trimmed.contains(".");
    }

    public static boolean isNumericCode(String value) {
        if (TextUtils.isEmpty(value)) return false;
        // Digits and underscores are allowed: "12_34" matches, "12a" does not, and null or empty
        // is rejected above.
        Pattern pattern = Pattern.compile("^[0-9_]+$");
        return pattern.matcher(value).matches();
    }

    public static void logout() {
        logout(GlobalContext.getAppContext());
    }

    @Deprecated
    public static void logout(@NonNull Context context) {
        // Each channel keeps its user cache under a different directory, and other channels delete
        // nothing. Any exception is only printed, so the preferences below are still cleared.
        try {
            if (ChannelUtils.isBelvonorChannel(context)) {
                FileCache.deleteFile(FileCache.userCacheDir + UserApi.modulePath);
            } else if (ChannelUtils.isCaChannel(context)) {
                FileCache.deleteFile(FileCache.userCacheAltDir + UserApi.modulePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing covers the flag and all five strings that saveUser writes, so getCachedUser
        // returns null afterwards.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("BELVONOR_CACHE_USER_LOGINSTATUS_KEY", false);
        // Putting null removes the key, so the getters fall back to their null default.
        editor.putString("BELVONOR_CACHE_USER_LEVEL_KEY", null);
        editor.putString("BELVONOR_CACHE_USER_ID_KEY", null);
        editor.putString("BELVONOR_CACHE_USER_EMAIL_KEY", null);
        editor.putString("BELVONOR_CACHE_USER_NICKNAME_KEY", null);
        editor.putString("BELVONOR_CACHE_USER_AVATAR_KEY", null);
        // The user token is blanked through ServicePrefs, not through this editor.
        ServicePrefs.saveUserToken(context, "");
        editor.apply();

        PaymentActivity.initPayment(context);
        // The user tab and the other listeners refresh what depends on the account.
        bus.EventBus.getInstance().post(new events.LogoutEvent());
    }

    @Deprecated
    public static SharedPreferences getPreferences(@NonNull Context context) {
        return context.getSharedPreferences("BELVONOR_CACHE_USER_KEY", Context.MODE_PRIVATE);
    }

    public static String getCachedAvatar() {
        // Each getter returns null when the key is missing, such as before login or after logout.
        return getPreferences().getString("BELVONOR_CACHE_USER_AVATAR_KEY", null);
    }

    @Deprecated
    public static String getCachedAvatar(@NonNull Context context) {
        return getPreferences(context).getString("BELVONOR_CACHE_USER_AVATAR_KEY", null);
    }

    public static String getCachedEmail() {
        return getPreferences().getString("BELVONOR_CACHE_USER_EMAIL_KEY", null);
    }

    @Deprecated
    public static String getCachedEmail(@NonNull Context context) {
        return getPreferences(context).getString("BELVONOR_CACHE_USER_EMAIL_KEY", null);
    }

    public static String getCachedId() {
        return getPreferences().getString("BELVONOR_CACHE_USER_ID_KEY", null);
    }

    @Deprecated
    public static String getCachedId(@NonNull Context context) {
        return getPreferences(context).getString("BELVONOR_CACHE_USER_ID_KEY", null);
    }

    public static String getCachedLevel() {
        return getPreferences().getString("BELVONOR_CACHE_USER_LEVEL_KEY", null);
    }

    @Deprecated
    public static String getCachedLevel(@NonNull Context context) {
        return getPreferences(context).getString("BELVONOR_CACHE_USER_LEVEL_KEY", null);
    }

    public static String getCachedNickname() {
        return getPreferences().getString("BELVONOR_CACHE_USER_NICKNAME_KEY", null);
    }

    @Deprecated
    public static String getCachedNickname(@NonNull Context context) {
        return getPreferences(context).getString("BELVONOR_CACHE_USER_NICKNAME_KEY", null);
    }

    public static boolean isLoggedIn() {
        // A missing flag reads as false, so a fresh install counts as logged out.
        return getPreferences().getBoolean("BELVONOR_CACHE_USER_LOGINSTATUS_KEY", false);
    }
}
