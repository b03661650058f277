/*
 * Measures and truncates strings by display width in full-width units. A char counts as half width
 * when it survives a round trip through byte, and as full width otherwise.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text width helpers: single-byte characters count as half width, others as full width.
 */
public class TextWidthUtils {
    public static String truncateToWidth(String strSource, int iWidth) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(strSource)) {
            float wordCount = 0f;
            char[] mChar = strSource.toCharArray();
            for (char c : mChar) {
                // The check holds for code units 0 to 127 and, through sign extension, 0xFF80 to
                // 0xFFFF. Example: truncateToWidth("ab中", 2) keeps a (0.5) and b (1.0) but not 中
                // (2.0), giving "ab".
                boolean isEnChar = (char) (byte) c == c;
                wordCount += isEnChar ? 0.5f : 1.0f;
                // The count only grows, so once one char fails the check every later char fails
                // too. A width of 0 or less returns an empty string.
                if (wordCount < iWidth) {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    public static float measureWidth(String strSource) {
        float width = 0f;
        if (!TextUtils.isEmpty(strSource)) {
            char[] mChar = strSource.toCharArray();
            for (char c : mChar) {
                boolean isEnChar = (char) (byte) c == c;
                width += isEnChar ? 0.5f : 1.0f;
            }
        }
        return width;
    }
    public static boolean isNumeric(String str) {
        // Digits are optional, so an empty string or a lone sign also matches.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }
    public static boolean isBlank(String s){
        return s == null || s.trim().length() == 0;
    }
}
