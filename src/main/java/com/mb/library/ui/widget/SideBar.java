/*
 * Draws 27 index labels evenly down the view's height and maps a touch's Y onto one of them. The
 * highlighted label is kept in selected, which onTouchEvent updates and onDraw reads. The listener
 * hears about a label only when the touched label changes. Lifting or cancelling the touch clears
 * the highlight.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index at the side of an alphabetical list (# and A to Z): touching or dragging over a
 * letter tells the listener, which scrolls the list to that letter's section.
 */
public class SideBar extends View {

    /** The list that the index scrolls. */
    public interface SideBarListener {
        void onSelectItem(String letter);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SideBarListener listener;
    /**
     * The highlighted index into LETTERS, or -1 when none is highlighted.
     */
    private int selected = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Only stores the listener that receives the selected letters.
     */
    public void setListView(SideBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal slot; with height 540 a slot is 20px, and label i's baseline
        // sits at 20 * i + 15.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
            invalidate();
            return true;
        }
        int height = getHeight();
        // Before layout there is no height to divide by, so no letter can be worked out.
        if (height <= 0) {
            return true;
        }
        // With height 540, y = 105 gives 105 / 540 * 27 = 5.25, truncated to index 5, which is
        // "E". A drag past either edge gives an index outside 0..26, which the clamp then pulls
        // back to the nearest letter.
        int index = (int) (event.getY() / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Moving within one letter's slot repeats neither the redraw nor the callback.
        if (index != selected) {
            selected = index;
            invalidate();
            if (listener != null) {
                listener.onSelectItem(LETTERS[index]);
            }
        }
        return true;
    }
}
