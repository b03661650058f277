/*
 * Turns timestamps into display text: dates in a given pattern, relative labels such as minutes or
 * days ago in Chinese or English, today and yesterday labels, start–end ranges, and counts in
 * units of ten thousand. Each method that formats a single timestamp first passes it through
 * normalizeMillis, so callers may hand in epoch seconds or milliseconds. The range helpers,
 * dateRelation and formatRange, take milliseconds unchanged and accept a zone ID; the other
 * formatters use the device's default zone. Relative labels measure against the device clock at
 * the moment of the call. bindTime ties this to a TextView and takes the language from
 * SharedSettings.
 */
package app.format;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draleren.expressnews.more.set.SharedSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {

    // Returns 1 for different years, 2 for the same year, 5 for the same day.
    public static int dateRelation(long beginTime, long endTime, String timezone) {
        // Both instants are read in the named zone when one is given; an empty or null ID keeps
        // the device default, and an unknown ID resolves to GMT, as TimeZone.getTimeZone does.
        Calendar calendar1 = Calendar.getInstance();
        if (!TextUtils.isEmpty(timezone)) {
            calendar1.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        calendar1.setTimeInMillis(beginTime);
        Calendar calendar2 = Calendar.getInstance();
        if (!TextUtils.isEmpty(timezone)) {
            calendar2.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        calendar2.setTimeInMillis(endTime);
        // The fields are copied into default-zone calendars, so the comparison uses the year,
        // month and day as seen in the chosen zone. Example: 09:00 and 18:00 on the same local day
        // give 5, moving the end to the next day gives 2, and spanning New Year's Eve gives 1.
        Calendar calendarDiff1 = Calendar.getInstance();
        calendarDiff1.set(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE), calendar1.get(Calendar.HOUR_OF_DAY), calendar1.get(Calendar.MINUTE), calendar1.get(Calendar.SECOND));
        Calendar calendarDiff2 = Calendar.getInstance();
        calendarDiff2.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DATE), calendar2.get(Calendar.HOUR_OF_DAY), calendar2.get(Calendar.MINUTE), calendar2.get(Calendar.SECOND));
        if (calendarDiff1.get(Calendar.YEAR) == calendarDiff2.get(Calendar.YEAR)) {
            // Month and day are checked together because day-of-month alone repeats every month.
            if ((calendarDiff1.get(Calendar.MONTH) != calendarDiff2.get(Calendar.MONTH)) || (calendarDiff1.get(Calendar.DAY_OF_MONTH) != calendarDiff2.get(Calendar.DAY_OF_MONTH))) {
                return 2;
            } else {
                return 5;
            }
        } else {
            return 1;
        }
    }

    /**
     * Normalizes the time and formats it in the device zone like formatDate. The result stays null
     * only when a NumberFormatException is caught; an invalid pattern's IllegalArgumentException
     * is not caught here.
     */
    public static String formatTime(long timeInSeconds, String format) {
        String dateText = null;
        try {
            timeInSeconds = normalizeMillis(timeInSeconds);
            SimpleDateFormat df = new SimpleDateFormat(format);
            dateText = df.format(new Date(timeInSeconds));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dateText;
    }

    public static String formatRelative(long timeInSeconds, boolean isChinese) {
        timeInSeconds = normalizeMillis(timeInSeconds);
        // The age is in whole seconds from now; a future time clamps to zero and so reads as just
        // now.
        long delta = (System.currentTimeMillis() - timeInSeconds) / 1000;
        if (delta <= 0) {
            delta = 0;
        }
        if (isChinese) {
            if (delta == 0) {
                return "刚刚";
            } else if (delta < 30) {
                return delta + "秒以前";
            } else if (delta < 60) {
                return "半分钟前";
            } else if (delta < 1 * 60 * 60) {
                return (delta / 60) + "分钟前";
            } else if (delta < 24 * 60 * 60) {
                return (delta / 60 / 60) + "小时前";
            } else if (delta <= 24 * 7 * 60 * 60) {
                return (delta / 60 / 60 / 24) + "天前";
            } else {
                if (delta < 60 * 60 * 24 * 7 * 2) {
                    return "1星期前";
                } else if (delta < 60 * 60 * 24 * 7 * 3) {
                    return "2星期前";
                } else if (delta < 60 * 60 * 24 * 7 * 4) {
                    return "3星期前";
                } else if (delta < 60 * 60 * 24 * 30) {
                    return "4星期前";
                } else if (delta < 60 * 60 * 24 * 30 * 2) {
                    return "1月前";
                } else if (delta < 60 * 60 * 24 * 30 * 3) {
                    return "2月前";
                } else if (delta <= 60 * 60 * 24 * 360) {
                    // Months are whole 30-day periods: 100 days gives 3.
                    return (int) (delta / (60 * 60 * 24 * 30)) + "月前";
                } else {
                    // Past 360 days but under 365 the year count would be zero, so the label is
                    // pinned to one year. From 365 days on it is whole 365-day years, so 800 days
                    // gives 2.
                    return delta >= 60 * 60 * 24 * 365 ? (delta / (60 * 60 * 24 * 365)) + " 年前" : "1 年前";
                }
            }
        } else {
            if (delta == 0) {
                return "just";
            } else if (delta < 30) {
                return delta + " s ago";
            } else if (delta < 60) {
                return "half min. ago";
            } else if (delta < 1 * 60 * 60) {
                long min = delta / 60;
                return min == 1 ? min + " min. ago" : min + " mins. ago";
            } else if (delta < 24 * 60 * 60) {
                long hour = delta / 60 / 60;
                return hour == 1 ? hour + " hr. ago" : hour + " hrs. ago";
            } else if (delta <= 24 * 7 * 60 * 60) {
                long day = delta / 60 / 60 / 24;
                return day == 1 ? day + " day ago" : day + " days ago";
            } else if (delta <= 60 * 60 * 24 * 7 * 4) {
                int weeks = (int) (delta / (60 * 60 * 24 * 7));
                return weeks == 1 ? weeks + " wk. ago" : weeks + " wks. ago";
            } else if (delta <= 60 * 60 * 24 * 30) {
                return "4 wks. ago";
            }else if (delta <= 60 * 60 * 24 * 30 * 12 * 1) {
                int months = (int) (delta / (60 * 60 * 24 * 30));
                return months == 1 ? months + " mo. ago" : months + " mos. ago";
            } else {
                // Same year rule as the Chinese branch, with 360 to 365 days pinned to 1 yr.
                return delta >= 60 * 60 * 24 * 365 ? (delta / (60 * 60 * 24 * 365)) + " yr. ago" : "1 yr. ago";
            }
        }
    }

    /**
     * Treats the string as a length of time in seconds, not a timestamp. It yields "1" only for a
     * positive value under two days (172,800 s), and null for empty, non-numeric, zero, negative
     * or larger values. Example: "3600" gives "1" and "200000" gives null.
     */
    public static String getDayTag(String seconds) {
        String tag = "";
        try {
            if (TextUtils.isEmpty(seconds)) {
                return null;
            }
            long timeSeconds = Long.parseLong(seconds);
            if (timeSeconds <= 0) {
                return null;
            }
            int lateDays = 2;
            if (timeSeconds >= lateDays * 24 * 60 * 60) {
                return null;
            }
            tag = "1";
        } catch (Exception e) {
            return null;
        }
        return tag;
    }

    /**
     * Picks the precision from how recent the time is, all in the device zone: first this year
     * against earlier years, then today, yesterday or an older day.
     */
    public static String formatSmart(long l, boolean isChinese) {
        l = normalizeMillis(l);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(l);
        int year = c.get(Calendar.YEAR);

        c.setTimeInMillis(System.currentTimeMillis());
        int currentYear = c.get(Calendar.YEAR);
        String s;

        if (year == currentYear) {
            //今年的文章

            Calendar c1 = Calendar.getInstance();
            // c still holds the current time here, so c1 becomes today at 00:00:00.
            c1.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);

            // tod is the gap in seconds from the time to the start of today. Zero or negative
            // means today or later, and under a day means yesterday. Example: at 10:00 now, a time
            // of 23:00 yesterday gives tod 3600 and reads as Yesterday 23:00.
            long tmp = c1.getTimeInMillis() - l;
            long tod = tmp / 1000;
            if (tod <= 0) {
                //今天的文章
                c.setTimeInMillis(l);
                int articleDY = c.get(Calendar.DAY_OF_YEAR);

                c.setTimeInMillis(System.currentTimeMillis());
                int currentDY = c.get(Calendar.DAY_OF_YEAR);
                // A time later in the year than today also passes the tod check, so comparing
                // day-of-year sends such a time to the full date form.
                if (articleDY == currentDY) {
                    s = (isChinese ? "今天" : "Today") + " " + formatDate(l, "HH:mm");
                } else {
                    s = formatDate(l, "yyyy-MM-dd HH:mm");
                }
            } else if (tod < 24 * 60 * 60) {
                //昨天的文章
                s = (isChinese ? "昨天" : "Yesterday") + " " + formatDate(l, "HH:mm");
            } else {
                // Older days in the current year drop the year.
                s = formatDate(l, "MM-dd HH:mm");
            }
        } else {
            s = formatDate(l, "yyyy-MM-dd HH:mm");
        }

        return s;
    }

    /**
     * An empty string becomes 0, which normalizeMillis keeps as the epoch, so the result is the
     * year-count label. A non-numeric string throws NumberFormatException from Long.parseLong.
     */
    public static String formatRelativeString(String seconds, boolean isChinese) {
        if (TextUtils.isEmpty(seconds)) {
            return formatRelative(0, isChinese);
        }
        return formatRelative(Long.parseLong(seconds), isChinese);

    }

    /**
     * Gives the same labels as formatRelative for the first day, then switches to a calendar date:
     * month and day up to 48 weeks (336 days), and a full date beyond that.
     */
    public static String formatRelativeDate(long timeInSeconds, boolean isChinese) {
        timeInSeconds = normalizeMillis(timeInSeconds);
        long delta = (new Date().getTime() - timeInSeconds) / 1000;
        if (delta <= 0) {
            delta = 0;
        }
        if (isChinese) {
            if (delta == 0) {
                return "刚刚";
            } else if (delta < 30) {
                return delta + "秒以前";
            } else if (delta < 60) {
                return "半分钟前";
            } else if (delta < 1 * 60 * 60) {
                return (delta / 60) + "分钟前";
            } else if (delta < 24 * 60 * 60) {
                return (delta / 60 / 60) + "小时前";
            } else if (delta <= 60 * 60 * 24 * 7 * 48) {
                String s = formatDate(timeInSeconds, "MM月dd日");
                // Strips one leading zero from the month, so "03-07" becomes "3-07"; the day keeps
                // its zero.
                if (s.indexOf("0") == 0) {
                    s = s.substring(1, s.length());
                }
                return s;
            } else {
                return delta >= 60 * 60 * 24 * 365 ? formatDate(timeInSeconds, "yy年MM月dd日") : formatDate(timeInSeconds, "yy年MM月dd日");
            }
        } else {
            if (delta == 0) {
                return "just";
            } else if (delta < 30) {
                return delta + " s ago";
            } else if (delta < 60) {
                return "half min. ago";
            } else if (delta < 1 * 60 * 60) {
                long min = delta / 60;
                if (min == 1) {
                    return min + " min. ago";
                } else {
                    return min + " mins. ago";
                }
            } else if (delta < 24 * 60 * 60) {
                long hour = delta / 60 / 60;
                if (hour == 1) {
                    return hour + " hr. ago";
                } else {
                    return hour + " hrs. ago";
                }
            } else if (delta <= 60 * 60 * 24 * 7 * 48) {
                String s = formatDate(timeInSeconds, "MM-dd");
                // Same leading-zero trim as the Chinese branch.
                if (s.indexOf("0") == 0) {
                    s = s.substring(1, s.length());
                }
                return s;
            } else {
                return delta >= 60 * 60 * 24 * 365 ? formatDate(timeInSeconds, "yyyy-MM-dd") : formatDate(timeInSeconds, "yyyy-MM-dd");
            }
        }
    }

    /** The time (seconds, or milliseconds) in the given pattern, as formatDate gives it. */
    public static String format(long time, String format) {
        return formatDate(time, format);
    }

    /**
     * A new SimpleDateFormat is built on every call, so no instance is shared between threads. The
     * text uses the device's default zone and locale.
     */
    public static String formatDate(long timeInSeconds, String format) {
        timeInSeconds = normalizeMillis(timeInSeconds);
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date(timeInSeconds));
    }

    /*
    * Short relative time in Chinese; after three days falls back to a date.
    * */
    public static String formatShortTime(long timeInSeconds, boolean isChinese) {
        timeInSeconds = normalizeMillis(timeInSeconds);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInSeconds);
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(System.currentTimeMillis());
        int currentYear = c.get(Calendar.YEAR);

        // c holds the current time here, so delta is the age in seconds. A future time gives a
        // negative delta and falls into the first branch.
        long delta = (c.getTimeInMillis() - timeInSeconds) / 1000;

        if (delta < 60) {
            return "刚刚";
        } else if (delta < 60 * 60) {
            return (delta / 60) + " 分钟前";
        } else if (delta < 24 * 60 * 60) {
            return (delta / 60 / 60) + " 小时前";
        } else if (delta < 24 * 60 * 60 * 3) {
            // Whole days, so only 1 or 2. From three days (259,200 s) the date form takes over.
            return (delta / (24 * 60 * 60)) + " 天前";
        } else {
            // The year is left out only when the time falls in the current calendar year.
            if (year == currentYear) {
                return formatDate(timeInSeconds, "MM-dd ");
            } else {
                return formatDate(timeInSeconds, "yyyy-MM-dd ");
            }
        }
    }

    /**
     * Counts of ten thousand or more become whole units of ten thousand, rounded down, so 25,999
     * gives 2 before the suffix. Smaller counts, negatives included, print as they are.
     */
    public static String formatCount(int count) {
        if (count >= 10000) {
            return (count / 10000) + "万+";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Shows ten-thousands with one decimal: 15,000 gives 1.5 and 12,345 gives 1.2 before the
     * suffix. String.format uses the default locale, so the decimal separator may be a comma.
     */
    public static String formatCountDecimal(int count) {
        if (count >= 10000) {
            return String.format("%.1f", ((double) count / 10000)) + "万";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Hides the view for zero or negative times. A value of at most ten digits is taken as seconds
     * and scaled before formatRelative, which normalizes again. For example, 1,700,000,000 becomes
     * 1,700,000,000,000 and is then left alone.
     */
    public static void bindTime(TextView tvTimeAgo, long createTime, Context context) {
        if (createTime > 0) {
            tvTimeAgo.setVisibility(View.VISIBLE);
            String temp = String.valueOf(createTime);
            if (temp.length() <= 10) {
                createTime *= 1000;
            }
            tvTimeAgo.setText(DateFormatter.formatRelative(createTime, SharedSettings.isChannelCh(context)));
        } else {
            tvTimeAgo.setVisibility(View.GONE);
        }
    }

    /**
     * 时间区间的格式化
     * 年月日 时分 - 年月日 时分
     * |
     * 月日 时分 - 月日 时分
     * |
     * 月日 时分 - 时分
     */
    public static String formatRange(long beginTime, long endTime, String timezone) {
        // dateRelation picks the patterns. Each formatter gets the same zone, so the text shows
        // the days that dateRelation compared.
        StringBuffer stringBuffer = new StringBuffer();
        int relation = dateRelation(beginTime, endTime, timezone);
        if (relation == 1) {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            if (!TextUtils.isEmpty(timezone)) {
                simpleDateFormat1.setTimeZone(TimeZone.getTimeZone(timezone));
            }
            stringBuffer.append(simpleDateFormat1.format(new Date(beginTime)));
            stringBuffer.append(" - ");
            stringBuffer.append(simpleDateFormat1.format(new Date(endTime)));
        } else if (relation == 2) {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM月dd日 HH:mm");
            if (!TextUtils.isEmpty(timezone)) {
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone(timezone));
            }
            stringBuffer.append(simpleDateFormat2.format(new Date(beginTime)));
            stringBuffer.append(" - ");
            stringBuffer.append(simpleDateFormat2.format(new Date(endTime)));
        } else if (relation == 5) {
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MM月dd日 HH:mm");
            if (!TextUtils.isEmpty(timezone)) {
                simpleDateFormat3.setTimeZone(TimeZone.getTimeZone(timezone));
            }
            stringBuffer.append(simpleDateFormat3.format(new Date(beginTime)));
            stringBuffer.append(" - ");
            // The end needs no date because both instants fall on the same day in the zone.
            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("HH:mm");
            if (!TextUtils.isEmpty(timezone)) {
                simpleDateFormat4.setTimeZone(TimeZone.getTimeZone(timezone));
            }
            stringBuffer.append(simpleDateFormat4.format(new Date(endTime)));
        }
        return stringBuffer.toString();
    }

	/**
	 * Example: 1,700,000,000 is below 10^10 and becomes 1,700,000,000,000, while 1,700,000,000,000
	 * comes back unchanged. Zero and negative values are multiplied too.
	 */
	public static long normalizeMillis(long timeInSeconds) {
		// Values below 10^10 are taken as epoch seconds.
		return timeInSeconds < 10_000_000_000L ? timeInSeconds * 1000L : timeInSeconds;
	}

	// The names other versions of the app call these helpers by.

	/** normalizeMillis under the name the draft code calls it by. */
	public static long toMillis(long time) {
		return normalizeMillis(time);
	}

	/** formatRange under the name the event screens call it by. */
	public static String formatEventTime(long beginTime, long endTime, String timezone) {
		return formatRange(beginTime, endTime, timezone);
	}

	/** dateRelation under the name the event screens call it by. */
	public static int getRangeType(long beginTime, long endTime, String timezone) {
		return dateRelation(beginTime, endTime, timezone);
	}

	/** bindTime under the name the list holders call it by. */
	public static void setPublishedTime(TextView view, long createTime, Context context) {
		bindTime(view, createTime, context);
	}
}
