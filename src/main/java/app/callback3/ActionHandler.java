/*
 * Declares two no-argument callbacks, onPrimary and onSecondary, for implementers to handle.
 */
package app.callback3;

public interface ActionHandler {
    void onPrimary();

    void onSecondary();
}
