package crash;

import android.util.Log;

/**
 * Reports errors that the app caught and went on from (no crash): the crash reporting service is
 * not part of this build, so each report goes to the log under the tag "ErrorReporter".
 * Reached as ErrorReporter.CrashLogger (or crashLogger, INSTANCE, instance, Companion).
 */
public class ErrorReporter {
    public static final String TAG = "ErrorReporter";
    public static final ErrorReporter INSTANCE = new ErrorReporter();
    public static final ErrorReporter CrashLogger = INSTANCE;
    public static final ErrorReporter crashLogger = INSTANCE;
    public static final ErrorReporter instance = INSTANCE;
    public static final ErrorReporter Companion = INSTANCE;

    public void report(Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, throwable.toString(), throwable);
        }
    }

    public void log(Throwable throwable) {
        report(throwable);
    }

    /** A message with no exception behind it. */
    public void log(String message) {
        if (message != null) {
            Log.w(TAG, message);
        }
    }

    public void record(Throwable throwable) {
        report(throwable);
    }

    public void recordException(Throwable throwable) {
        report(throwable);
    }

    public void logException(Throwable throwable) {
        report(throwable);
    }

    public void handleSilentException(Throwable throwable) {
        report(throwable);
    }

    public void reportError(Throwable throwable) {
        report(throwable);
    }
}
