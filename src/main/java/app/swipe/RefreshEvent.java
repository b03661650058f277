/*
 * Chainable contract over a refreshable layout. The setters and build return the RefreshEvent
 * itself, while getLayout and getState expose its ViewGroup and its SmartRefreshLayout
 * RefreshState.
 */
package app.swipe;

import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshEvent {
    RefreshEvent clearState();

    /**
     * maxZoom is annotated to the range 1 through 10 inclusive.
     */
    RefreshEvent setMaxZoom(@FloatRange(from = 1, to = 10) float maxZoom);

    RefreshEvent build();

    RefreshEvent setDraggable(boolean draggable);

    RefreshEvent setClosable(boolean closable);

    @NonNull
    ViewGroup getLayout();

    @NonNull
    RefreshState getState();
}
