package favorites;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Caps a container's height after layout.
 */
public class MaxHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ViewGroup container;
    private final int maxHeight;

    public MaxHeightLayoutListener(ViewGroup container, int maxHeight) {
        this.container = container;
        this.maxHeight = maxHeight;
    }

    @Override
    public void onGlobalLayout() {
        int containerHeight = container.getMeasuredHeight();
        // Only LayoutParams is changed and no layout is requested. The new height takes effect on
        // the next layout pass.
        if (containerHeight > maxHeight) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = maxHeight;
        }
    }
}
