/*
 * Reserves room for a drawable divider between RecyclerView items and paints it there;
 * getItemOffsets and onDraw apply the same position rules, so each painted divider lands in a gap
 * reserved for it. Thickness is the drawable's intrinsic height in a vertical list and its
 * intrinsic width otherwise; any orientation other than LinearLayoutManager.VERTICAL is treated as
 * horizontal. Edge dividers and insets are set through chainable setters, several of which are
 * aliases.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable between the items of a list, across a vertical list (orientation VERTICAL) or
 * down a horizontal one (HORIZONTAL). By default there is a divider between items only; the first
 * and last can be given one too, and the divider can be inset from the list's sides.
 */
public class DmDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * May be null; then size() is 0, no space is reserved and onDraw returns at once.
     */
    private final Drawable divider;
    private final int orientation;
    private boolean drawFirst;
    private boolean drawLast;
    /**
     * Only the sides across the list are read: left and right in a vertical list, top and bottom
     * in a horizontal one.
     */
    private final Rect insets = new Rect();

    public DmDividerItemDecoration(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    public DmDividerItemDecoration setDrawFirstDivider(boolean draw) {
        drawFirst = draw;
        return this;
    }

    /**
     * Alias of setDrawFirstDivider; the other alias setters below likewise only forward.
     */
    public DmDividerItemDecoration setFirstItemTopDividerEnable(boolean draw) {
        return setDrawFirstDivider(draw);
    }

    public DmDividerItemDecoration setDrawLastDivider(boolean draw) {
        drawLast = draw;
        return this;
    }

    public DmDividerItemDecoration setShowLastDivider(boolean draw) {
        return setDrawLastDivider(draw);
    }

    public DmDividerItemDecoration setLastItemDividerEnable(boolean draw) {
        return setDrawLastDivider(draw);
    }

    /** A divider before the first item and after the last one as well. */
    public DmDividerItemDecoration setDrawEdges(boolean draw) {
        drawFirst = draw;
        drawLast = draw;
        return this;
    }

    public DmDividerItemDecoration setIncludeEdge(boolean include) {
        return setDrawEdges(include);
    }

    public DmDividerItemDecoration setInsets(int left, int top, int right, int bottom) {
        insets.set(left, top, right, bottom);
        return this;
    }

    private boolean vertical() {
        return orientation == LinearLayoutManager.VERTICAL;
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        return vertical() ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (being removed, for example) keeps the rect RecyclerView
        // passed in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        int size = size();
        // Only the first item can get space before it; the gap between two items is the earlier
        // one's after. With 5 items and no edge flags, positions 0 to 3 get size after and
        // position 4 gets nothing; drawLast gives position 4 size after as well.
        int before = position == 0 && drawFirst ? size : 0;
        int after = position < count - 1 || drawLast ? size : 0;
        if (vertical()) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = size();
        // The adapter's item count, not the child count, so last means last in the data, not last
        // on screen.
        int count = state.getItemCount();
        // Only attached children are walked; off-screen items draw nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical()) {
                int left = parent.getPaddingLeft() + insets.left;
                int right = parent.getWidth() - parent.getPaddingRight() - insets.right;
                if (position == 0 && drawFirst) {
                    // The decoration inset lies outside the child's margin, so the divider ends at
                    // the top edge of that margin.
                    int bottom = child.getTop() - lp.topMargin;
                    divider.setBounds(left, bottom - size, right, bottom);
                    divider.draw(c);
                }
                if (position < count - 1 || drawLast) {
                    int top = child.getBottom() + lp.bottomMargin;
                    divider.setBounds(left, top, right, top + size);
                    divider.draw(c);
                }
            } else {
                int top = parent.getPaddingTop() + insets.top;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - insets.bottom;
                if (position == 0 && drawFirst) {
                    int right = child.getLeft() - lp.leftMargin;
                    divider.setBounds(right - size, top, right, bottom);
                    divider.draw(c);
                }
                if (position < count - 1 || drawLast) {
                    int left = child.getRight() + lp.rightMargin;
                    // Mirrors the vertical case turned sideways: right of the right margin,
                    // spanning the parent's height minus padding and insets.
                    divider.setBounds(left, top, left + size, bottom);
                    divider.draw(c);
                }
            }
        }
    }
}
