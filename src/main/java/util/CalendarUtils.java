package util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.TimeZone;

import app.ad.model.CalendarEvent;

/**
 * Puts an event (a deal's or a local event's dates, from the detail screens and the web store's
 * "addToCalendar") into the user's system calendar. Needs READ_CALENDAR/WRITE_CALENDAR, asked by
 * the callers.
 */
public final class CalendarUtils {

    private static final String TAG = "CalendarUtils";

    private CalendarUtils() {
    }

    /** The id of the first calendar on the device, or -1 when there is none (or no permission). */
    public static long getCalendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no calendar", e);
        }
        return -1;
    }

    /** Same as addEvent. */
    public static boolean addCalendarEvent(Context context, CalendarEvent event) {
        return addEvent(context, event);
    }

    /**
     * Inserts the event into the first calendar (with a reminder alarmTime minutes before when
     * alarm is set); false when there is no calendar or the insert failed. Times are epoch
     * milliseconds (values below 10^11 are taken as seconds); a missing end is one hour after start.
     */
    public static boolean addEvent(Context context, CalendarEvent event) {
        if (context == null || event == null) {
            return false;
        }
        long calendarId = getCalendarId(context);
        if (calendarId < 0) {
            return false;
        }
        long start = toMillis(event.getStartTime());
        if (start <= 0) {
            start = System.currentTimeMillis();
        }
        long end = toMillis(event.getEndTime());
        if (end <= start) {
            end = start + 60 * 60 * 1000L;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDesc());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getAddress());
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.EVENT_TIMEZONE,
                TextUtils.isEmpty(event.getTimezone()) ? TimeZone.getDefault().getID() : event.getTimezone());
        values.put(CalendarContract.Events.HAS_ALARM, event.isAlarm() ? 1 : 0);
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            if (event.isAlarm()) {
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
                reminder.put(CalendarContract.Reminders.MINUTES, event.getAlarmTime());
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "calendar insert failed", e);
            return false;
        }
    }

    private static long toMillis(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }
}
