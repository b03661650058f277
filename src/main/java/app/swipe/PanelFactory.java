/*
 * Creates a TrackItem panel for a RefreshEvent from an Android Context.
 */
package app.swipe;

import android.content.Context;

import androidx.annotation.NonNull;

public interface PanelFactory {
    @NonNull
    TrackItem createPanel(@NonNull Context context, @NonNull RefreshEvent popupDialog);
}
