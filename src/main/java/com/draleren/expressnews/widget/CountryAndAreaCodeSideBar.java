/*
 * Draws a fixed column of index labels and reports the label under the finger while the user
 * drags. onMeasure gives the view one row height per label plus one spare row, and onDraw centres
 * each label horizontally. dispatchTouchEvent turns the touch y into a row and clamps it. It
 * notifies the listener and redraws only when the row changes. setCurrentLetter moves the
 * highlight from outside without calling the listener. selectedIndex is shared by touch handling,
 * drawing and setCurrentLetter, and it starts at -1, so no row is highlighted.
 */
package com.draleren.expressnews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

/**
 * Vertical index bar. Row i is drawn with its text baseline at (i + 1) * itemHeight, and a touch
 * in the band from i * itemHeight to (i + 1) * itemHeight is mapped back to row i.
 */
public class CountryAndAreaCodeSideBar extends View {

    /**
     * Array order is row order. The first entry is not a single Latin letter, so setCurrentLetter
     * selects it only when given exactly that string.
     */
    public static final String[] INDEX_LETTERS = {"热门",
            "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "R", "S", "T", "W", "X", "Y", "Z"};
    private Paint paint = new Paint();
    private OnTouchingLetterChangedListener touchingLetterListener;
    /**
     * -1 means nothing is highlighted; after the first DOWN or MOVE it stays within 0 to
     * INDEX_LETTERS.length - 1.
     */
    private int selectedIndex = -1;

    /**
     * Row height in pixels. It sets the measured height, the drawing baselines and the
     * touch-to-row division, so it must be set before the first measure or touch.
     */
    private int itemHeight;

    public CountryAndAreaCodeSideBar(Context context) {
        super(context);
        initItemHeight(context);
    }

    public CountryAndAreaCodeSideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initItemHeight(context);
    }

    public CountryAndAreaCodeSideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItemHeight(context);
    }

    public void initItemHeight(Context context) {
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.dip16);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        // 22 labels give 23 rows. For example, with itemHeight 40 the view is 920 px tall, and the
        // last baseline at 880 leaves one row below it.
        int height = itemHeight * (INDEX_LETTERS.length + 1);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = selectedIndex;
        // Maps the band above each baseline to its row. The int cast truncates toward zero, so
        // with itemHeight 40, y = 30 gives 0 and y = 100 gives 2. The result can still fall
        // outside the array and is clamped below.
        final int newIndex = (int) (y / itemHeight);
        final ViewGroup v = (ViewGroup) getParent();
        // Every handled action asks the parent not to intercept, so a scrolling container cannot
        // take over the drag.
        switch (action) {
            case MotionEvent.ACTION_UP:
                v.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                v.requestDisallowInterceptTouchEvent(true);
                selectedIndex = newIndex;
                // Clamping example with itemHeight 40: y = -50 gives -1 and becomes 0, and y = 900
                // lies in the spare bottom row and gives 22, which becomes 21, the last index.
                if (newIndex < 0) {
                    selectedIndex = 0;
                } else if (newIndex >= INDEX_LETTERS.length) {
                    selectedIndex = INDEX_LETTERS.length - 1;
                }
                // The listener and redraw fire only on a row change, so dragging inside one band
                // reports that row once.
                if (oldIndex != selectedIndex) {
                    if (touchingLetterListener != null) {
                        touchingLetterListener.onLetterChanged(INDEX_LETTERS[selectedIndex]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returning true for every action keeps the whole gesture in this view, even though
        // super.dispatchTouchEvent is never called.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Holds the full width; it is halved below to centre each label.
        int centerWidth = getWidth();
        for (int i = 0; i < INDEX_LETTERS.length; i++) {
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            // Size, colour and bold are set again on every pass because paint.reset at the end of
            // the loop clears them.
            paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dip12));
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#666666"));
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(Color.parseColor("#999999"));
            }
            float l = centerWidth / 2f - paint.measureText(INDEX_LETTERS[i]) / 2;
            float top = itemHeight * i + itemHeight ;
            canvas.drawText(INDEX_LETTERS[i], l, top, paint);
            paint.reset();
        }
    }

    /**
     * Matching upper-cases the input first. A null or unmatched letter leaves the highlight as it
     * is, and no path here calls the listener.
     */
    public void setCurrentLetter(String letter) {
        if(letter == null){
            return;
        }
        for (int i = 0; i < INDEX_LETTERS.length; i++) {
            if (TextUtils.equals(letter.toUpperCase(), INDEX_LETTERS[i])) {
                selectedIndex = i;
                invalidate();
                break;
            }
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener touchingLetterListener) {
        this.touchingLetterListener = touchingLetterListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
