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
        // LayoutParams is changed and set again, which requests a layout so the new height takes
        // effect.
        if (containerHeight > maxHeight) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = maxHeight;
            container.setLayoutParams(layoutParams);
        }
    }
}
