/*
 * Callback with a single no-argument onClose notification.
 */
package app.callback;

public interface ActionListener {
    void onClose();
}
