package app.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Number helpers.
 */
public class NumberUtils {

    /**
     * Parses the {@code text} as an integer, returning {@code 0} when the string is empty.
     */
    public static int parseIntOrZero(@Nullable String text) {
        // Null and "" both give 0.
        if (!TextUtils.isEmpty(text)) {
            // Non-numeric or out-of-range text throws NumberFormatException.
            return Integer.parseInt(text);
        }

        return 0;
    }
}
