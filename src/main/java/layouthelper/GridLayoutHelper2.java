package layouthelper;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

/** A vlayout grid of spanCount columns whose cells are kept apart by the same gap across and down. */
public class GridLayoutHelper2 extends GridLayoutHelper {

    public GridLayoutHelper2(int spanCount, int gap) {
        super(spanCount);
        setHGap(gap);
        setVGap(gap);
        setAutoExpand(false);
    }
}
