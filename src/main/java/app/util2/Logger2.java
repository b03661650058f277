package app.util2;

/**
 * Accepts a message and does nothing with it.
 */
public final class Logger2 {
    public static void log(String message) {
    }
}
