package format;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import app.format.DateFormatter;

/**
 * The date and count texts of the lists and details, under the names their callers use; the
 * work is DateFormatter's. Times may come in epoch seconds or milliseconds.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Epoch milliseconds of a time given in seconds or milliseconds. */
    public static long toMillis(long time) {
        return DateFormatter.normalizeMillis(time);
    }

    public static long normalizeTime(long time) {
        return DateFormatter.normalizeMillis(time);
    }

    /** How long ago the time was ("3小时前"), or its date once it is older. */
    public static String format(long time) {
        return DateFormatter.formatRelative(toMillis(time), true);
    }

    public static String format(long time, String pattern) {
        return DateFormatter.formatDate(time, pattern);
    }

    public static String formatDate(long time, String pattern) {
        return DateFormatter.formatDate(time, pattern);
    }

    /** How long ago the time was, in the language given ("zh..." for Chinese, else English). */
    public static String formatTime(long time, String language) {
        boolean chinese = TextUtils.isEmpty(language) || language.toLowerCase().startsWith("zh")
                || language.toLowerCase().startsWith("cn");
        return DateFormatter.formatRelative(toMillis(time), chinese);
    }

    /** A count in units of ten thousand once it reaches them ("2万+"). */
    public static String formatCount(int count) {
        return DateFormatter.formatCount(count);
    }

    public static String formatCount(long count) {
        return DateFormatter.formatCount((int) Math.min(count, Integer.MAX_VALUE));
    }

    public static String formatViewCount(int count) {
        return formatCount(count);
    }

    public static String formatViewCount(long count) {
        return formatCount(count);
    }

    /** A count with one decimal of ten thousand once it reaches them ("2.6万"). */
    public static String formatNumber(int count) {
        return DateFormatter.formatCountDecimal(count);
    }

    public static String formatNumber(long count) {
        return DateFormatter.formatCountDecimal((int) Math.min(count, Integer.MAX_VALUE));
    }

    /** Shows how long ago the item was published; hides the view when there is no time. */
    public static void setPublishedTime(TextView view, long publishedTime, Context context) {
        DateFormatter.bindTime(view, publishedTime, context);
    }

    public static void setPublishedTime(TextView view, String publishedTime, Context context) {
        long time = 0;
        try {
            time = TextUtils.isEmpty(publishedTime) ? 0 : Long.parseLong(publishedTime.trim());
        } catch (NumberFormatException ignored) {
        }
        DateFormatter.bindTime(view, time, context);
    }
}
