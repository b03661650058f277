/*
 * Formats epoch-millisecond values with SimpleDateFormat in the default time zone and locale, and
 * turns them into relative "ago" labels in Chinese or English. Each call builds a new formatter.
 * The relative methods share one scheme: the age is the current time minus the given value in
 * whole seconds, clamped to zero for future values, then matched against ascending ranges.
 * getIntervalDate and getIntervalSubjectFormat show calendar dates for older values by calling
 * getSubCurrentTime(long, String).
 */
package com.mb.library.utils.time;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

    /**
     * Formats with a full date-time pattern and keeps the first 10 characters, the yyyy-MM-dd
     * part, of the current time.
     */
    public static String getSubCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date data = new Date(System.currentTimeMillis());
        String time = sdf.format(data);
        return time.substring(0, 10);
    }

    /**
     * Same 10-character date prefix, for the given milliseconds.
     */
    public static String getSubCurrentTime(long mill) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date data = new Date(mill);
        String time = sdf.format(data);
        return time.substring(0, 10);
    }

    public static String getSubCurrentTime(long mill, String type) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which is not caught here.
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        Date data = new Date(mill);
        return sdf.format(data);
    }

    /**
     * strTime must be decimal epoch milliseconds; a null or non-numeric string makes
     * Long.parseLong throw NumberFormatException, which is caught so null is returned.
     */
    public static String fromatTime(String strTime, String type) {
        String time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(type);
            Date data = new Date(Long.parseLong(strTime));
            time = sdf.format(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * An invalid pattern still throws from the constructor, since IllegalArgumentException is not
     * a NumberFormatException.
     */
    public static String fromatTime(long longTime, String type) {
        String time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(type);
            Date data = new Date(longTime);
            time = sdf.format(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 数值小于 172800 时返回 "1"，否则（或无法解析时）返回 null
     */
    public static String getInterval(String aMill) {
        String s = null;
        try {

            // The value is used as given, not compared with the current time; negatives are
            // clamped to 0 and so also give "1", while empty or non-numeric input gives null
            // through the empty catch.
            if (!TextUtils.isEmpty(aMill)
                    ) {
                long aTimeMillL = Long.parseLong(aMill);
                long second =  aTimeMillL;
                if (second <= 0) {
                    second = 0;
                }

                if (second < 172800) {
                    s = "1";
                }
            }
        }catch (Exception ex) {

        }

        return s;
    }

    // 月份按 28 天计算
    public static String getInterval(long mill, boolean isCh) {
        // Integer division truncates, so an age under one second counts as 0 and reads "刚刚" or
        // "just"; a mill in the future is clamped to 0 the same way.
        long second = (new Date().getTime() - mill) / 1000;
        long month = 0;

        if (second <= 0) {
            second = 0;
        }

        String interval = null;
        if (isCh) {
            if (second == 0) {
                interval = "刚刚";
            } else if (second < 30) {
                interval = second + "秒以前";
            } else if (second >= 30 && second < 60) {
                interval = "半分钟前";
            } else if (second >= 60 && second < 3600) {
                interval = (second / 60) + "分钟前";
            } else if (second >= 3600 && second < 86400) {
                interval = (second / 60 / 60) + "小时前";
            } else if (second >= 86400 && second <= 604800) {
                // This range includes 604800 seconds, so an age of exactly seven days reads "7天前"
                // rather than "1星期前".
                interval = (second / 60 / 60 / 24) + "天前";
            } else if (second >= 604800 && second < 1209600) {
                interval = "1星期前";
            } else if (second >= 1209600 && second < 1814400) {
                interval = "2星期前";
            } else if (second >= 1814400 && second < 2419200) {
                interval = "3星期前";
            } else if (second >= 2419200 && second < (60 * 60 * 24 * 28 * 2)) {
                interval = "1月前";
            } else if (second >= (60 * 60 * 24 * 28 * 2) && second < (60 * 60 * 24 * 28 * 3)) {
                interval = "2月前";
            } else if (second >= (60 * 60 * 24 * 28 * 3) && second <= (60 * 60 * 24 * 28 * 12)) {
                // Truncated division: 100 days is 8640000 seconds, giving 3 and "3月前".
                month = second / (60 * 60 * 24 * 28);
                interval = (int) month + "月前";
            } else if (second >= (60 * 60 * 24 * 365)) {
                // Ages above 336 days but under 365 days match neither range and reach the else
                // branch, "1 年前"; from 365 days whole years are counted, so 800 days gives "2 年前".
                interval = (second / (60 * 60 * 24 * 365)) + " 年前";
            } else {
                interval = "1 年前";
            }
        } else {
            if (second == 0) {
                interval = "just";
            } else if (second < 30) {
                interval = second + " s ago";
            } else if (second >= 30 && second < 60) {
                interval = "half min. ago";
            } else if (second >= 60 && second < 3600) {
                // 90 seconds gives 1 and the singular "1 min. ago"; 150 seconds gives "2 mins.
                // ago".
                long minute = second / 60;
                if (minute == 1) {
                    interval = minute + " min. ago";
                } else {
                    interval = minute + " mins. ago";
                }

            } else if (second >= 3600 && second < 86400) {
                long hour = second / 60 / 60;
                if (hour == 1) {
                    interval = hour + " hr. ago";
                } else {
                    interval = hour + " hrs. ago";
                }

            } else if (second >= 86400 && second <= 604800) {
                long day = second / 60 / 60 / 24;
                if (day == 1) {
                    interval = day + " day ago";
                } else {
                    interval = day + " days ago";
                }

            } else if (second >= 604800 && second <= (60 * 60 * 24 * 28)) {
                // Exactly seven days was caught by the day range above, and this range includes
                // 2419200 seconds, which divides to 4 and reads "4 wks. ago" rather than a month.
                int week = (int) (second / 604800);
                if (week == 1) {
                    interval = week + " wk. ago";
                } else {
                    interval = week + " wks. ago";
                }

            } else if (second >= (60 * 60 * 24 * 28) && second <= (60 * 60 * 24 * 28 * 12)) {
                // 60 days is 5184000 seconds, which divides to 2 and reads "2 mos. ago".
                month = (int) (second / (60 * 60 * 24 * 28));
                if (month == 1) {
                    interval = month + " mo. ago";
                } else {
                    interval = month + " mos. ago";
                }

            } else if (second >= (60 * 60 * 24 * 365)) {
                interval = (second / (60 * 60 * 24 * 365)) + " yr. ago";
            } else {
                // As in Chinese, ages between 336 and 365 days read "1 yr. ago".
                interval = "1 yr. ago";
            }
        }

        return interval;
    }

    public static String getIntervalDate(long mill, boolean isCh) {
        long second = (new Date().getTime() - mill) / 1000;

        if (second <= 0) {
            second = 0;
        }

        String interval = null;
        if (isCh) {
            if (second == 0) {
                interval = "刚刚";
            } else if (second < 30) {
                interval = second + "秒以前";
            } else if (second >= 30 && second < 60) {
                interval = "半分钟前";
            } else if (second >= 60 && second < 3600) {
                interval = (second / 60) + "分钟前";
            } else if (second >= 3600 && second < 86400) {
                interval = (second / 60 / 60) + "小时前";
            } else if (second >= 86400 && second <= (60 * 60 * 24 * 28 * 12)) {
                // From one day up to 336 days the month and day are shown; only a '0' in the first
                // character is dropped, so the month loses its leading zero while the day keeps
                // its own.
                interval = getSubCurrentTime(mill, "MM月dd日");
                if (interval.indexOf("0") == 0) {
                    interval = interval.substring(1, interval.length());
                }
            } else if (second >= (60 * 60 * 24 * 365)) {
                // Both remaining branches produce the same two-digit-year, month and day text.
                interval = getSubCurrentTime(mill, "yy年MM月dd日");
            } else {
                interval = getSubCurrentTime(mill, "yy年MM月dd日");
            }
        } else {
            if (second == 0) {
                interval = "just";
            } else if (second < 30) {
                interval = second + " s ago";
            } else if (second >= 30 && second < 60) {
                interval = "half min. ago";
            } else if (second >= 60 && second < 3600) {
                long minute = second / 60;
                if (minute == 1) {
                    interval = minute + " min. ago";
                } else {
                    interval = minute + " mins. ago";
                }

            } else if (second >= 3600 && second < 86400) {
                long hour = second / 60 / 60;
                if (hour == 1) {
                    interval = hour + " hr. ago";
                } else {
                    interval = hour + " hrs. ago";
                }

            } else if (second >= 86400 && second <= (60 * 60 * 24 * 28 * 12)) {
                // English uses "MM-dd" with the same leading-zero trim for this range.
                interval = getSubCurrentTime(mill, "MM-dd");
                if (interval.indexOf("0") == 0) {
                    interval = interval.substring(1, interval.length());
                }
            } else if (second >= (60 * 60 * 24 * 365)) {
                interval = getSubCurrentTime(mill, "yyyy-MM-dd");
            } else {
                interval = getSubCurrentTime(mill, "yyyy-MM-dd");
            }
        }

        return interval;
    }


    /**
     * 活动时间区间显示格式：yyyy/MM/dd-yyyy/MM/dd、MM/dd-MM/dd 或 MM/dd-dd
     */
    public static String getIntervalActivityFormat(long start, long end, boolean isCh) {
        String interval = null;
        String firstinterval = null;
        String secondinterval = null;
        if (isCh) {
            firstinterval = getSubCurrentTime(start, "yyyy年MM月dd日");
            secondinterval = getSubCurrentTime(end, "-yyyy年MM月dd日");
            // The end date is formatted with a leading '-', so its fields sit one character later
            // than the start's: year 0-4 against 1-5, month 5-7 against 6-8, day 8-10 against
            // 9-11. These offsets hold only for a four-digit year.
            String onceyear = firstinterval.substring(0, 4);
            String secondyear = secondinterval.substring(1, 5);

            String oncemos = firstinterval.substring(5, 7);
            String secondmos = secondinterval.substring(6, 8);

            String oncedays = firstinterval.substring(8, 10);
            String secondays = secondinterval.substring(9, 11);

            // Different years show both full dates, the same year with different months drops the
            // years, and the same month shows the end day alone.
            if (!onceyear.equals(secondyear)) {
                interval = firstinterval + secondinterval;
            } else if (onceyear.equals(secondyear) && !oncemos.equals(secondmos)) {
                firstinterval = getSubCurrentTime(start, "MM月dd日");
                secondinterval = getSubCurrentTime(end, "-MM月dd日");
                interval = firstinterval + secondinterval;
            } else if (onceyear.equals(secondyear) && oncemos.equals(secondmos)
                    && !oncedays.equals(secondays)) {
                firstinterval = getSubCurrentTime(start, "MM月dd日");
                secondinterval = getSubCurrentTime(end, "-dd日");
                interval = firstinterval + secondinterval;
            } else {
                // A start and end on the same day also land here and print that day twice, the
                // same output as the branch above.
                firstinterval = getSubCurrentTime(start, "MM月dd日");
                secondinterval = getSubCurrentTime(end, "-dd日");
                interval = firstinterval + secondinterval;
            }
        } else {
            firstinterval = getSubCurrentTime(start, "yyyy/MM/dd");
            secondinterval = getSubCurrentTime(end, "-yyyy/MM/dd");
            // '/' takes one character like 年 and 月, so the English offsets match the Chinese ones.
            String onceyear = firstinterval.substring(0, 4);
            String secondyear = secondinterval.substring(1, 5);

            String oncemos = firstinterval.substring(5, 7);
            String secondmos = secondinterval.substring(6, 8);

            String oncedays = firstinterval.substring(8, 10);
            String secondays = secondinterval.substring(9, 11);

            if (!onceyear.equals(secondyear)) {
                interval = firstinterval + secondinterval;

            } else if (onceyear.equals(secondyear) && !oncemos.equals(secondmos)) {
                firstinterval = getSubCurrentTime(start, "MM/dd");
                secondinterval = getSubCurrentTime(end, "-MM/dd");
                interval = firstinterval + secondinterval;
            } else if (onceyear.equals(secondyear) && oncemos.equals(secondmos)
                    && !oncedays.equals(secondays)) {
                firstinterval = getSubCurrentTime(start, "MM/dd");
                secondinterval = getSubCurrentTime(end, "-dd");
                interval = firstinterval + secondinterval;
            } else {
                firstinterval = getSubCurrentTime(start, "MM/dd");
                secondinterval = getSubCurrentTime(end, "-dd");
                interval = firstinterval + secondinterval;
            }

        }
        return interval;
    }


    /**
     * 获取专题时间显示格式
     */
    public static String getIntervalSubjectFormat(long mill, boolean isCh) {
        // Follows getIntervalDate up to one day. From one day up to 365 days inclusive it shows
        // "MM-dd" in both languages with no zero trimming. Beyond that it shows "yyyy-MM-dd".
        long second = (new Date().getTime() - mill) / 1000;

        if (second <= 0) {
            second = 0;
        }

        String interval = null;
        if (isCh) {
            if (second == 0) {
                interval = "刚刚";
            } else if (second < 30) {
                interval = second + "秒以前";
            } else if (second >= 30 && second < 60) {
                interval = "半分钟前";
            } else if (second >= 60 && second < 3600) {
                interval = (second / 60) + "分钟前";
            } else if (second >= 3600 && second < 86400) {
                interval = (second / 60 / 60) + "小时前";
            } else if (second >= 86400 && second <= 365 * 24 * 60 * 60) {
                interval = getSubCurrentTime(mill, "MM-dd");
            } else {
                interval = getSubCurrentTime(mill, "yyyy-MM-dd");
            }
        } else {
            if (second == 0) {
                interval = "just";
            } else if (second < 30) {
                interval = second + " s ago";
            } else if (second >= 30 && second < 60) {
                interval = "half min. ago";
            } else if (second >= 60 && second < 3600) {
                long minute = second / 60;
                if (minute == 1) {
                    interval = minute + " min. ago";
                } else {
                    interval = minute + " mins. ago";
                }

            } else if (second >= 3600 && second < 86400) {
                long hour = second / 60 / 60;
                if (hour == 1) {
                    interval = hour + " hr. ago";
                } else {
                    interval = hour + " hrs. ago";
                }

            } else if (second >= 86400 && second <= 365 * 24 * 60 * 60) {
                interval = getSubCurrentTime(mill, "MM-dd");
            } else {
                interval = getSubCurrentTime(mill, "yyyy-MM-dd");
            }
        }

        return interval;
    }

}
