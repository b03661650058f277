package app.layout;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

/**
 * A grid section of a VirtualLayout list, with the given number of columns.
 */
public class GridHelper extends GridLayoutHelper {
    public GridHelper(int spanCount) {
        super(spanCount);
    }
}
