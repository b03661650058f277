package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.span.CenteredImageSpan;

/**
 * A vertically centred image span made from a drawable resource at its own size (the country flag
 * in front of a deal's title).
 */
public class MVerticalCenterImageSpan extends CenteredImageSpan {

    public MVerticalCenterImageSpan(Context context, int resourceId) {
        super(sized(ContextCompat.getDrawable(context, resourceId)));
    }

    private static Drawable sized(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
