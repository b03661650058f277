/*
 * Formats counts for display in Chinese units. Below 10,000 the number is shown as is, and larger
 * values are scaled to 万 (ten thousand) or 亿 (hundred million) and shown with a unit suffix. One
 * variant puts a space before the unit and the other does not.
 */
package app.crypto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CountFormatter {

    public static String formatCountSpaced(int count) {
        if (count < 10000) {
            return count + " ";
        } else if (count < 100000) {
            DecimalFormat format = new DecimalFormat();
            format.setRoundingMode(RoundingMode.FLOOR);
            format.applyPattern("#.##");
            return format.format(BigDecimal.valueOf(count, 4)) + " 万";
        } else if (count < 100000000) {
            return count / 10000 + " 万";
        } else {
            DecimalFormat decimalFmt = new DecimalFormat();
            decimalFmt.setRoundingMode(RoundingMode.FLOOR);
            decimalFmt.applyPattern("#.##");
            // 123456789 gives "1.23 亿".
            return decimalFmt.format(BigDecimal.valueOf(count, 8)) + " 亿";
        }
    }

    /**
     * The same branches as formatCountSpaced, but with no space before the unit, so 12345 gives
     * "1.23万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000) {
            DecimalFormat format = new DecimalFormat();
            format.setRoundingMode(RoundingMode.FLOOR);
            format.applyPattern("#.##");
            return format.format(BigDecimal.valueOf(count, 4)) + "万";
        } else if (count < 100000000) {
            return count / 10000 + "万";
        } else {
            DecimalFormat decimalFmt = new DecimalFormat();
            decimalFmt.setRoundingMode(RoundingMode.FLOOR);
            decimalFmt.applyPattern("#.##");
            return decimalFmt.format(BigDecimal.valueOf(count, 8)) + "亿";
        }
    }

    /**
     * Removes every space character and returns null unchanged.
     */
    public static String stripSpaces(String str) {
        return str != null ? str.replaceAll(" ", "") : str;
    }

}
