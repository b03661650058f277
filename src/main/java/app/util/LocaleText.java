/*
 * Static helpers that pick Chinese or English text from SharedSettings' channel flag, either from
 * a pair of resource ids or from literal strings. All but pickByLocale need a Context for that
 * check.
 */
package app.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.draleren.expressnews.more.set.SharedSettings;

/**
 * Locale helpers choosing between Chinese and English text.
 */
public class LocaleText {

    /**
     * Returns the localized string for the current channel.
     */
    @Deprecated
    public static String getLocalizedString(Context context, @StringRes int resourceId, @StringRes int englishResourceId) {
        // Both ids must be valid string resources, though only the one matching the channel is
        // loaded.
        return SharedSettings.isChannelCh(context)
                ? context.getString(resourceId)
                : context.getString(englishResourceId);
    }

    @Deprecated
    public static String cancelText(Context context) {
        return SharedSettings.isChannelCh(context) ? "取消" : "Cancel";
    }

    @Deprecated
    public static String languageName(Context context) {
        return SharedSettings.isChannelCh(context) ? "中文" : "English";
    }

    @Deprecated
    public static String okText(Context context) {
        return SharedSettings.isChannelCh(context) ? "确定" : "OK";
    }

    @Deprecated
    public static String localizedOr(Context context, @NonNull String chinese, @NonNull String english) {
        return SharedSettings.isChannelCh(context) ? chinese : english;
    }

    /**
     * Simple helper for code without Context access.
     */
    public static String pickByLocale(@NonNull String chinese, @NonNull String english) {
        // Needs no Context: it returns the first argument when SharedSettings.isChannelEn() is
        // true, and the second otherwise.
        return SharedSettings.isChannelEn() ? chinese : english;
    }
}
