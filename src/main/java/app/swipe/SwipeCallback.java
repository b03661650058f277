/*
 * Asks, for a given View, whether dragging left or right is permitted.
 */
package app.swipe;

import android.view.View;

public interface SwipeCallback {
    boolean canDragLeft(View directionView);

    boolean canDragRight(View directionView);
}
