/*
 * Callback with a single no-argument onRefresh notification.
 */
package app.callback;

public interface RefreshListener {
    void onRefresh();
}
