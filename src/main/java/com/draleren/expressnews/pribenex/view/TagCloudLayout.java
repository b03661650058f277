/*
 * Places TextView tags left to right and wraps them onto new rows. onMeasure runs the wrapping
 * once to find the rows' widths and the total height. onLayout repeats the same wrapping with the
 * final bounds, so each tag lands where it was measured. One spacing value separates the tags
 * within a row and also separates the rows.
 */
package com.draleren.expressnews.pribenex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A flow of text tags, one for each text given (setCharSequenceTags) and in the same order, that
 * wraps onto new lines; a tap or a long press reports the tag's place in the list.
 */
public class TagCloudLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);

        void onTagLongClick(int position);
    }

    private OnTagClickListener listener;
    /**
     * Set to 8dp at construction; it is used both across a row and between rows.
     */
    private final int spacing;

    public TagCloudLayout(Context context) {
        this(context, null);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 8dp at density 2.625 is 21.0 + 0.5, which truncates to 21.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the tags; null or empty leaves none. */
    public void setCharSequenceTags(List<? extends CharSequence> tags) {
        // Old tags and their listeners go first, so an empty list leaves the layout blank.
        removeAllViews();
        if (tags == null) return;
        for (int i = 0; i < tags.size(); i++) {
            // The index i is captured by each tag's listeners, so the callbacks report the tag's
            // place in the given list.
            addView(createTag(tags.get(i), i));
        }
    }

    private View createTag(CharSequence text, final int position) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setSingleLine(true);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(Color.parseColor("#333333"));
        tag.setPadding(dp(12), dp(5), dp(12), dp(5));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F5F5F5"));
        background.setCornerRadius(dp(14));
        tag.setBackground(background);
        tag.setOnClickListener(v -> {
            if (listener != null) listener.onTagClick(position);
        });
        tag.setOnLongClickListener(v -> {
            if (listener != null) listener.onTagLongClick(position);
            // Returning true consumes the long press, so a click does not also fire when the
            // finger lifts.
            return true;
        });
        return tag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no limit, so every tag stays on a single row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each tag may take at most the row's inner width, clamped to 0 if the padding exceeds
            // the size, so one over-long tag is cut to the row instead of overflowing.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth == Integer.MAX_VALUE ? 0 : maxWidth),
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A row breaks only when it already holds a tag; a lone tag wider than the row still
            // gets a row of its own. With a 300px row, 21px spacing and tags of 150 and 140, 150 +
            // 21 + 140 = 311 > 300, so the second tag wraps.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added after the loop, with no spacing below it.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Here x already includes the spacing after the previous tag. So x + w > maxRight is
            // the same test as lineWidth + spacing + w > maxWidth in onMeasure, and rows break at
            // the same tags.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
