/*
 * One day's opening entry: a day label, a list of hour strings, a flag marking today, and a status
 * string.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DayHours implements Serializable {
    public static final String STATUS_CLOSE = "close";
    public static final String STATUS_OPEN = "open";

    public String day = "";
    public ArrayList<String> hours;
    public boolean isToday;
    public String status = "";

    /**
     * True only when status is exactly "open"; "close", an empty string, any other value or null
     * all count as not open.
     */
    public boolean isOpen() {
        return TextUtils.equals(this.status, STATUS_OPEN);
    }
}
