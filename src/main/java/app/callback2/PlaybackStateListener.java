/*
 * Callback that reports two boolean flags, playWhenReady and availability, when the state changes.
 */
package app.callback2;

public interface PlaybackStateListener {
    void onStateChanged(boolean playWhenReady, boolean available);
}
