/*
 * Thin static wrappers over android.util.Log at the debug, info, warn and error levels. Several
 * names map to the same level: log, d and debug all write debug entries, while e, error and
 * logException all write error entries. The forms without a tag use the fixed tag "Logger2".
 */
package app.util2;

import android.util.Log;

/**
 * Accepts a message and does nothing with it.
 * The tagged forms write to the device log at their level.
 */
public final class Logger2 {
    /**
     * Deliberately empty: the message is dropped and nothing is written.
     */
    public static void log(String message) {
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log never receives a null
        // message.
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable t) {
        Log.d(tag, String.valueOf(message), t);
    }

    public static void d(String message) {
        // Single-argument forms such as this one, info(message) and error(message) log under the
        // fixed tag "Logger2".
        Log.d("Logger2", String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i("Logger2", String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, String.valueOf(message), t);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void error(String message) {
        Log.e("Logger2", String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    /**
     * Identical to error(tag, message, t), writing an error entry with the throwable's stack
     * trace.
     */
    public static void logException(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}
