/*
 * Holds the fields of a calendar event: title, start and end times, timezone, address, URL and
 * alarm settings. The only logic is getDesc, which picks a description from three possible
 * sources.
 */
package app.ad.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class CalendarEvent {

    @NonNull
    private long startTime;
    private String desc;
    private String address;
    private long endTime;
    /**
     * A second description source that getDesc falls back to when desc is empty. getDescription
     * still returns this field as it is.
     */
    private String description;
    private boolean alarm;
    /**
     * Set and returned unchanged. Nothing in this class reads it together with alarm.
     */
    private int alarmTime;
    @NonNull
    private String title;
    private String timezone;
    private String url;

    /**
     * Returns the first non-empty value in this order: desc, then description, then url prefixed
     * with "URL" and a newline, then "". For example, desc null, description "" and url "x" give
     * "URL\nx". TextUtils.isEmpty treats null and "" alike.
     */
    public String getDesc() {
        if (!TextUtils.isEmpty(desc)){
            return desc;
        }
        if (!TextUtils.isEmpty(description)){
            return description;
        }
        if (!TextUtils.isEmpty(url)){
            return "URL\n" + url;
        }
        return "";
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(int alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @NonNull
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(@NonNull long startTime) {
        this.startTime = startTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }
}
