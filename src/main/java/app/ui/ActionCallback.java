package app.ui;

/**
 * Zero-argument callback.
 */
@FunctionalInterface
public interface ActionCallback {
    /**
     * Takes no arguments and returns nothing.
     */
    void onAction();
}
