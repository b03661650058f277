/*
 * Adds events to the system calendar through the CalendarContract content provider. addEvent first
 * gets a calendar id from getOrCreateCalendarId. That method takes the first row of the calendars
 * table and, when there is none, inserts a local calendar with addLocalCalendar and queries again.
 * addEvent then inserts the event row and, if the event asks for an alarm, a reminder row tied to
 * the new event id. Each failed step returns -1; success returns 1 and shows a toast.
 */
package app.util2;

import app.toast.ToastUtils;
import app.ad.model.CalendarEvent;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draleren.expressnews.user.UserSessionHelper;

import java.util.TimeZone;

public class CalendarHelper {


    /**
     * Uses the signed-in user's cached email and nickname as account name and display name. Each
     * falls back to the fixed guest value when the user is logged out or the cached value is
     * empty. Returns the new calendar row id, or -1 when the provider returns no Uri.
     */
    private static long addLocalCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, "table");

        String accountName = "table@table.com";
        String displayName = "Guest";

        if (UserSessionHelper.isLoggedIn()) {
            if (!TextUtils.isEmpty(UserSessionHelper.getCachedEmail())) {
                accountName = UserSessionHelper.getCachedEmail();
            }
            if (!TextUtils.isEmpty(UserSessionHelper.getCachedNickname())) {
                displayName = UserSessionHelper.getCachedNickname();
            }
        }

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.table");
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse("content://com.android.calendar/calendars");
        // The calendar provider accepts new calendars only from a sync adapter, so the Uri is
        // marked as one. The account name and type in the query must match the ACCOUNT_NAME and
        // ACCOUNT_TYPE values put above.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.table")
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        if (result == null) {
            return -1;
        }
        // parseId reads the row id from the last path segment of the returned Uri.
        return ContentUris.parseId(result);
    }

    public static int addEvent(Context context, @NonNull CalendarEvent event) {

        int calendarId = getOrCreateCalendarId(context);
        // The empty branch lets any id of zero or more fall through; only a negative id stops
        // here.
        if(calendarId >= 0){
        }else{
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        if (!TextUtils.isEmpty(event.getAddress())) {
            values.put(CalendarContract.Events.EVENT_LOCATION, event.getAddress());
        }
        values.put(CalendarContract.Events.DESCRIPTION, event.getDesc());
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);

        values.put(CalendarContract.Events.DTSTART, event.getStartTime());
        // DTEND falls back to the start time when the end is unset (zero or less) or not after the
        // start. For example, start 1000 and end 500 stores DTEND 1000, a zero-length event.
        if (event.getEndTime() > 0 && event.getEndTime() > event.getStartTime()) {
            values.put(CalendarContract.Events.DTEND, event.getEndTime());
        }else {
            values.put(CalendarContract.Events.DTEND, event.getStartTime());
        }
        // The put further down stores HAS_ALARM again under the same key, replacing this value, so
        // the stored flag follows isAlarm.
        values.put(CalendarContract.Events.HAS_ALARM, 1);

        if (!TextUtils.isEmpty(event.getTimezone())) {
            // getTimeZone returns GMT for an id it does not recognise, so a bad string stores
            // "GMT" instead of failing.
            TimeZone timeZone = TimeZone.getTimeZone(event.getTimezone());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        }else {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        }

        values.put(CalendarContract.Events.HAS_ALARM, event.isAlarm() ? 1 : 0);

        Uri uri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
        if (uri == null) return -1;

        if(event.isAlarm()) {
            ContentValues valuesReminder = new ContentValues();
            // The reminder is linked to the event through the id parsed from the event's Uri.
            long eventId = ContentUris.parseId(uri);
            valuesReminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // A negative alarm time is clamped to 0 minutes, which puts the alert at the event
            // start.
            valuesReminder.put(CalendarContract.Reminders.MINUTES, Math.max(event.getAlarmTime(), 0));
            valuesReminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

            uri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), valuesReminder);
            // By this point the event row is already inserted, so -1 here means only the reminder
            // insert failed.
            if (uri == null) {
                return -1;
            }
        }
        ToastUtils.showBottomCustomToast("添加成功");

        return 1;
    }

    /**
     * After creating a calendar it queries again instead of using the returned id. The result is
     * whichever row the provider lists first, since the query has no sort order.
     */
    private static int getOrCreateCalendarId(Context context) {
        int id = queryFirstCalendarId(context);
        if(id >= 0){
            return id;
        } else {
            long newId = addLocalCalendar(context);
            if (newId >= 0) {
                return queryFirstCalendarId(context);
            } else {
                return -1;
            }
        }
    }

    public static int queryFirstCalendarId(Context context){
        Uri calendarsUri = Uri.parse("content://com.android.calendar/calendars");
        int calendarId = -1;
        // The query has no projection, selection or sort. A null cursor is allowed here because
        // try-with-resources skips close on null. The result is -1 when the cursor is null or
        // empty, or lacks an _ID column.
        try (Cursor userCursor = context.getContentResolver().query(calendarsUri, null, null, null, null)) {
            if (userCursor != null && userCursor.getCount() > 0) {
                userCursor.moveToFirst();
                int idIndex = userCursor.getColumnIndex(CalendarContract.Calendars._ID);
                if (idIndex >= 0) {
                    calendarId = userCursor.getInt(idIndex);
                }
            }
        }

        return calendarId;
    }
}
