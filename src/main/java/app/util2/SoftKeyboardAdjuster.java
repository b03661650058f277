package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Resizes the first child of the content frame to the visible window height plus the status bar,
 * so the layout shrinks while the soft keyboard is showing.
 */
public class SoftKeyboardAdjuster {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private int lastHeight;
    private final Rect frame = new Rect();

    private SoftKeyboardAdjuster(Activity activity) {
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustLayout());
        this.contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int visibleHeight() {
        contentView.getWindowVisibleDisplayFrame(frame);
        return frame.bottom - frame.top;
    }

    private void adjustLayout() {
        int h = visibleHeight();
        // Only relayouts when the visible height changed, since requestLayout triggers another
        // global layout pass.
        if (h != lastHeight) {
            contentView.getRootView().getHeight();
            // The status bar the window draws under: the screen above the visible frame (none on a
            // screen without a status bar, where the dimen's height would push the page past it).
            int status = frame.top;
            // For example a visible frame of 1200 px with a 60 px status bar gives a content
            // height of 1260 px.
            contentParams.height = h + status;
            contentView.requestLayout();
            lastHeight = h;
        }
    }

    /**
     * The instance stays alive through the layout listener it registers; nothing removes that
     * listener.
     */
    public static void install(Activity activity) {
        new SoftKeyboardAdjuster(activity);
    }
}
