/*
 * Logging hooks whose bodies are all empty, so every call does nothing and returns at once.
 */
package app.pool;

public final class DebugLog {

    public static void log(String message) {
    }

    public static void logWithArg(String message, Object arg) {
    }

    public static void logWithArgs(String message, Object arg1, Object arg2, Object arg3) {
    }

    public static void flush() {
    }
}
