package com.mb.library.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;

/**
 * Space between a list's items: horizontalSpace to the right of each item but the last in a
 * horizontal list, verticalSpace below each but the last in a vertical one; edge before the first
 * and after the last. With one size, it is the gap along the list's direction (or across it when
 * setHorizontal(true) says the list runs sideways); without any, 8dp.
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final int edge;
    private Boolean horizontal;

    public CustomItemDecoration() {
        this((int) (8 * App.density));
    }

    public CustomItemDecoration(int space) {
        this(space, space, 0);
    }

    public CustomItemDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, 0);
    }

    public CustomItemDecoration(int horizontalSpace, int verticalSpace, int edge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.edge = edge;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    private boolean isHorizontal(RecyclerView parent) {
        if (horizontal != null) {
            return horizontal;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean first = position == 0;
        boolean last = position == state.getItemCount() - 1;
        if (isHorizontal(parent)) {
            outRect.left = first ? edge : 0;
            outRect.right = last ? edge : horizontalSpace;
        } else {
            outRect.top = first ? edge : 0;
            outRect.bottom = last ? edge : verticalSpace;
        }
    }
}
