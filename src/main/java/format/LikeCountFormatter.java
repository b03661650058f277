package format;

import java.math.BigDecimal;

/**
 * Normalises a price typed into the single-product price filter: surrounding blanks and a trailing
 * point are dropped and the number is written without superfluous zeros ("0012.50" gives "12.5",
 * "20." gives "20"). Empty or unreadable input gives "", so callers can test it with isNotEmpty and
 * hand any other result to BigDecimal.
 */
public final class LikeCountFormatter {

    private LikeCountFormatter() {
    }

    /** A like or view count as the lists show it: the number, or in 万/亿 from ten thousand up. */
    public static String format(int count) {
        return app.crypto.CountFormatter.formatCount(count);
    }

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        String value = text.trim();
        while (value.endsWith(".")) {
            value = value.substring(0, value.length() - 1);
        }
        if (value.isEmpty()) {
            return "";
        }
        try {
            BigDecimal number = new BigDecimal(value);
            if (number.signum() == 0) {
                return "0";
            }
            return number.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
