/*
 * Gathers the player callbacks into one interface. It inherits the item-started, item-updated and
 * error callbacks, and adds size, loading, buffering, seek, frame, repeat and play-when-ready
 * events, each keyed by a TrackItem or MediaItem.
 */
package app.callback2;

import app.swipe.MediaItem;
import app.swipe.TrackItem;

public interface PlayerEventListener extends CompositeItemListener, MediaErrorListener {
    void onSizeChanged(TrackItem t, int value, int level);
    void onLoadingChanged(TrackItem t, boolean isWaiting);
    void onPlayWhenReadyChanged(MediaItem item, boolean playWhenReady);

    void onBufferChanged(MediaItem item, int progress, int duration);
    void onVideoSizeChanged(MediaItem item, boolean visible, float spacing, int width, int speed, int retry);
    void onSeekProgress(TrackItem item, int position, int duration);
    void onFrameRendered(TrackItem item, boolean muted, float volume, int title, int width, int height);
    void onRepeatModeChanged(MediaItem item, int repeat, int shuffle);
}
