package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a row of subcategory or keyword chips: space between chips along the row, and half
 * of it before the first and after the last. Without a size, 10dp across a horizontal row.
 */
public class SubcategoryCustomItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int orientation;

    public SubcategoryCustomItemDecoration(Context context) {
        this(context, (int) (10 * context.getResources().getDisplayMetrics().density), RecyclerView.HORIZONTAL);
    }

    public SubcategoryCustomItemDecoration(Context context, int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = position == 0 ? space / 2 : 0;
        int after = position == state.getItemCount() - 1 ? space / 2 : space;
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
