package app.util;

import android.text.TextUtils;

/** Reads the number a score text starts with ("4.5", "4.5分"); 0 when there is none. */
public final class ScoreParser {

    private ScoreParser() {
    }

    public static float parseScore(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?)").matcher(text);
        if (!m.find()) {
            return 0f;
        }
        try {
            return Float.parseFloat(m.group(1));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
