/*
 * Creates the MediaItem view shown for a RefreshEvent, given a Context.
 */
package app.swipe;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ViewFactory {
    @NonNull
    MediaItem createView(@NonNull Context context, @NonNull RefreshEvent popup);
}
