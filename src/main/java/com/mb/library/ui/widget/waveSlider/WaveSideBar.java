/*
 * Draws a column of letters that divides the view's padded height into equal cells, one per
 * letter. A touch or drag maps its y to a cell, records that index as selected, redraws, and tells
 * the listener when the letter changes. Lifting or cancelling the touch clears the selection. The
 * letter set can be replaced, and a null or empty set falls back to # plus A to Z.
 */
package com.mb.library.ui.widget.waveSlider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index at the side of a list: the letters stand in a column, and touching or dragging
 * over one tells the listener which (the list then jumps to its group). The touched letter is
 * drawn highlighted.
 */
public class WaveSideBar extends View {

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * Twenty-seven entries, # then A to Z, used until setLetters gives another set.
     */
    private static final String[] DEFAULT_LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private String[] letters = DEFAULT_LETTERS;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when nothing is being touched.
     */
    private int selected = -1;
    private OnTouchLetterChangeListener listener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    public void setLetters(String[] letters) {
        this.letters = letters != null && letters.length > 0 ? letters : DEFAULT_LETTERS;
        invalidate();
    }

    public String[] getLetters() {
        return letters;
    }

    /** The letter at y (in this view), or null outside the column. */
    public String letterAt(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return null;
        }
        // Each letter owns height / letters.length pixels. With a height of 270, 27 letters and no
        // top padding, y = 25 gives 25 / 270 * 27 = 2.5, which becomes index 2, "B".
        int index = (int) ((y - getPaddingTop()) / height * letters.length);
        // Points below the last cell give an index past the end and so return null.
        if (index < 0 || index >= letters.length) {
            return null;
        }
        return letters[index];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                String letter = letterAt(event.getY());
                if (letter != null) {
                    // indexOf returns the first equal entry, so if a letter appears twice the
                    // first one is highlighted.
                    int index = java.util.Arrays.asList(letters).indexOf(letter);
                    // The listener fires only when the touch moves into a different cell, so a
                    // drag within one cell reports its letter once.
                    if (index != selected) {
                        selected = index;
                        invalidate();
                        if (listener != null) {
                            listener.onLetterChange(letter);
                        }
                    }
                }
                // Returning true on ACTION_DOWN keeps the following moves and the release coming
                // to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing clears the highlight but does not call the listener.
                selected = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Uses the same cell size as letterAt, so each letter is drawn in the cell that touch maps
        // to it.
        float cell = (float) height / letters.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#E62828") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == selected);
            // Centres the letter in its cell. For example, with a cell of 10 the third letter (i =
            // 2) is centred at 25, shifted down by half of the negative ascent plus the descent.
            float y = getPaddingTop() + cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], x, y, paint);
        }
    }
}
