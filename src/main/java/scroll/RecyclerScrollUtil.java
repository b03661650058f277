/*
 * Stops any scroll in progress, then asks the layout manager to place the item at offset 0 from
 * the top; only managers without that call fall back to a plain jump.
 */
package scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Jumps a list to a position and puts that item at the top, whatever layout manager it has.
 */
public final class RecyclerScrollUtil {

    private RecyclerScrollUtil() {
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        // Without this, a running fling would keep moving the list after the jump.
        recyclerView.stopScroll();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            // Here the item is only brought into view, not necessarily to the top.
            recyclerView.scrollToPosition(position);
        }
    }
}
