package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Lays its children out in rows from the start, wrapping to a new row when one is full (tags,
 * picture thumbnails).
 */
public class FlowLayout extends FlexboxLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(FlexWrap.WRAP);
    }

    private final int[] spacing = new int[4];

    /** The blank (px) around each child: left, top, right, bottom. */
    public void setSpacing(int left, int top, int right, int bottom) {
        spacing[0] = left;
        spacing[1] = top;
        spacing[2] = right;
        spacing[3] = bottom;
        for (int i = 0; i < getChildCount(); i++) {
            applySpacing(getChildAt(i));
        }
        requestLayout();
    }

    /** The same as setSpacing, under the name the venue sections call. */
    public void setChildMargin(int left, int top, int right, int bottom) {
        setSpacing(left, top, right, bottom);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applySpacing(child);
    }

    private void applySpacing(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).setMargins(spacing[0], spacing[1], spacing[2], spacing[3]);
        }
    }
}
