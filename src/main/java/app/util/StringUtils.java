package app.util;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Checks whether {@code src} contains {@code key} ignoring case.
     */
    public static boolean containsIgnoreCase(@Nullable String src, @Nullable String key) {
        // False when either argument is null; an empty key matches any non-null source.
        return src != null && key != null && src.toLowerCase().indexOf(key.toLowerCase()) > -1;
    }

    public static boolean isEmpty(@Nullable CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(@Nullable CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isNotNullOrEmpty(@Nullable CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    /** True when the text holds something other than whitespace. */
    public static boolean hasText(@Nullable CharSequence s) {
        return s != null && s.toString().trim().length() > 0;
    }

    /** True when the text is a whole number that fits an int. */
    public static boolean isInteger(@Nullable String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            Integer.parseInt(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** True when the fragment no longer belongs to an activity, so its views must not be touched. */
    public static boolean isDetached(@Nullable Fragment fragment) {
        return fragment == null || fragment.isDetached() || !fragment.isAdded() || fragment.getActivity() == null;
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
