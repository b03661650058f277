/*
 * All constructors chain to the three-argument one, so every instance gets the strike-through
 * paint flag from creation.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a line through it: the list price beside the deal price.
 */
public class StrikeThroughTextView extends AppCompatTextView {
    public StrikeThroughTextView(Context context) {
        this(context, null);
    }

    public StrikeThroughTextView(Context context, AttributeSet attrs) {
        // textViewStyle gives it the default look a plain TextView gets.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrikeThroughTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // OR-ing keeps the paint's existing flags and adds both new ones.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
