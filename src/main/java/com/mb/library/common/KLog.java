package com.mb.library.common;

import android.util.Log;

import com.mb.library.app.App;

/**
 * The app's log: a message alone goes out under the default tag, or a tag and the parts of a
 * message, joined. Only debug builds (App.isDebug) write verbose and debug lines.
 */
public final class KLog {
    private static final String DEFAULT_TAG = "KLog";

    private KLog() {
    }

    public static void d(Object msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object... parts) {
        if (App.isDebug) {
            Log.d(tag, join(parts));
        }
    }

    public static void i(Object msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        Throwable error = null;
        if (parts.length > 0 && parts[parts.length - 1] instanceof Throwable) {
            error = (Throwable) parts[parts.length - 1];
            Object[] rest = new Object[parts.length - 1];
            System.arraycopy(parts, 0, rest, 0, rest.length);
            parts = rest;
        }
        Log.w(tag, join(parts), error);
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
