/*
 * RecyclerView and touch helpers. These cover removing decorations, converting dp to pixels,
 * hiding the keyboard on touches outside an EditText, and reflectively changing the fling speed
 * limit. The scrolling methods are routed through scrollToPositionWithOffsetOptionally, which
 * picks the offset-aware call for each known layout manager type. smoothScrollToPosition uses
 * TopSmoothScroller, so the target item ends at the start edge rather than just coming into view.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.lang.reflect.Field;

public class RecyclerUtils {

    /**
     * A null view or one with no decorations is left untouched.
     */
    public static void removeAllItemDecorations(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        final int count = recyclerView.getItemDecorationCount();
        if (count <= 0) {
            return;
        }
        // Removes from the last index down, so the indices still to be visited are not shifted by
        // the removals.
        for (int i = count - 1; i > -1; i--) {
            recyclerView.removeItemDecorationAt(i);
        }
    }

    /**
     * Returns 0 when no app context or resources are available, so callers get a zero size instead
     * of an exception.
     */
    public static int dpToPx(float dp) {
        Context appContext = GlobalContext.getAppContext();
        if (appContext == null || appContext.getResources() == null) {
            return 0;
        }
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: with density 2.75 and dp 10,
        // 27.5 + 0.5 = 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Compares the touch's raw coordinates with the focused EditText's location in its window. Any
     * point outside that rectangle, whose edges count as inside, hides the keyboard. Any exception
     * is printed and swallowed.
     */
    public static void hideKeyboardOnTouchOutside(MotionEvent ev, View currentFocus, Activity act) {
        try {
            if (currentFocus instanceof EditText) {
                int[] l = {0, 0};
                currentFocus.getLocationInWindow(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + currentFocus.getHeight(),
                        right = left + currentFocus.getWidth();
                if (ev.getRawX() < left || ev.getRawX() > right || ev.getRawY() < top || ev.getRawY() > bottom) {
                    // Hide the soft keyboard
                    IBinder token = currentFocus.getWindowToken();
                   InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the private mMaxFlingVelocity field by reflection. The field is looked up on the
     * runtime class of the view, and any failure is printed while the old limit stays in place.
     */
    public static void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            Field f = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            f.setAccessible(true);
            f.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context falls back to the app context for the scroller. Without a layout manager,
     * nothing scrolls.
     */
    public static void smoothScrollToPosition(Context context, RecyclerView mRecyclerView, int position) {
        Context ctx = context != null ? context : GlobalContext.getAppContext();
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(ctx);
        smoothScroller.setTargetPosition(position);
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager != null) {
            manager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * A smooth scroller that snaps the target to the start edge, top or left, in both directions
     * instead of the nearest edge.
     */
    private static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }

    /**
     * VirtualLayoutManager is checked first so that its optional layout adjustment can run. Linear
     * and staggered managers get the offset-aware scroll.
     */
    @SuppressWarnings("rawtypes")
    public static void scrollToPositionWithOffsetOptionally(RecyclerView recyclerView, int position, int offset, boolean changeLayout) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof VirtualLayoutManager) {
            VirtualLayoutManager vm = (VirtualLayoutManager) manager;
            vm.scrollToPositionWithOffset(position, offset);
            // changeLayout additionally has the manager adjust its layout after scrolling.
            if (changeLayout) {
                vm.runAdjustLayout();
            }
        } else if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) manager;
            lm.scrollToPositionWithOffset(position, offset);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) manager;
            slm.scrollToPositionWithOffset(position, offset);
        } else {
            // For any other layout manager the offset is ignored, and only the position is
            // scrolled into view.
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * An offset of 0 places the item flush with the start edge, with no extra layout adjustment.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        scrollToPositionWithOffsetOptionally(recyclerView, position, 0, false);
    }

    public static void scrollToPositionWithOffset2(RecyclerView rv, int position, int offset) {
        scrollToPositionWithOffsetOptionally(rv, position, offset, false);
    }

}
