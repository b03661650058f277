package app.util;

import androidx.annotation.Nullable;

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
}
