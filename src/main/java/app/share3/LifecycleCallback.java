/*
 * Callback with three no-argument hooks: onStart, onSuccess and onFailure.
 */
package app.share3;

public interface LifecycleCallback {
    void onSuccess();

    void onFailure();

    void onStart();
}
