package com.draleren.expressnews.local;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView whose end stays in view: text too long for the line is cut in the middle
 * with an ellipsis, so that what closes it (the city or distance of a location in the profile
 * header) is still shown.
 */
public class EndSpanTextView extends AppCompatTextView {
    public EndSpanTextView(Context context) {
        this(context, null);
    }

    public EndSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EndSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}
