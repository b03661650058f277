package app.swipe;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A part of a pull-to-refresh layout (its header or its footer): the view it adds to the layout.
 */
public interface SwipeBase {
    @NonNull
    View getView();
}
