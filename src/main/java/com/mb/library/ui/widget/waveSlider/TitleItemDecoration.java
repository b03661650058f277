/*
 * Draws a title band above each row that starts a group in a list whose rows are backed by items
 * at the same positions. getItemOffsets reserves titleHeight pixels above each such row, and
 * onDraw paints the band and its key into that gap. Both ask startsGroup, so the offsets and the
 * drawing always agree on which rows get a band.
 */
package com.mb.library.ui.widget.waveSlider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.sorting.SortableItem;

/**
 * Draws the letter of each group over the first row of the group in an A-Z list: a row whose key
 * differs from the row before it gets a title band with that key above it.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Indexed by adapter position in every pass, so this list must hold the same rows in the same
     * order as the adapter.
     */
    private final List<SortableItem> items;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textPadding;

    public TitleItemDecoration(Context context, List<SortableItem> items) {
        this.items = items;
        // A 28dp band turned into pixels: at density 2 this is 56 px, and the same value serves
        // both as the offset and as the band's height.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        background.setColor(Color.parseColor("#F5F5F5"));
        text.setColor(Color.parseColor("#666666"));
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    /** Whether the row at position starts a group (its key differs from the row before). */
    public boolean startsGroup(int position) {
        // Also covers RecyclerView.NO_POSITION (-1), which getChildAdapterPosition returns for a
        // view no longer bound to a position.
        if (position < 0 || position >= items.size()) {
            return false;
        }
        String key = items.get(position).getKey();
        // A null key never starts a group, but the row after it does if it has a key, because
        // key.equals(null) is false.
        if (key == null) {
            return false;
        }
        return position == 0 || !key.equals(items.get(position - 1).getKey());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the top is offset, giving the empty strip that onDraw fills; other rows get no
        // offset at all.
        outRect.set(0, startsGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(position)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band ends where the row's top margin begins and reaches titleHeight up into the
            // reserved gap.
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - titleHeight;
            c.drawRect(left, top, right, bottom, background);
            // Centres the text vertically: ascent is negative, so with ascent -30 and descent 8
            // the baseline sits 11 px below the band's middle.
            float baseline = top + titleHeight / 2f - (text.descent() + text.ascent()) / 2;
            c.drawText(items.get(position).getKey(), left + textPadding, baseline, text);
        }
    }
}
