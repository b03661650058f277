package com.mb.library.ui.widget.draglist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drag-to-reorder grid of the comment and post image pickers: a DragGridViewItemLine with its
 * own change listener name.
 */
public class DragGridView extends DragGridViewItemLine {
    public interface OnChanageListener extends DragGridViewItemLine.OnChanageListener {
    }

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
