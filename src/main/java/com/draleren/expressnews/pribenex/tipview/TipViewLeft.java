package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.util.AttributeSet;

import au.com.belvonor.android.R;

/**
 * A photo label whose arrow points left: the dot on the left of the name (TipLayoutHelper picks it
 * by the label's arrow direction); the icon is the one of the label's type.
 */
public class TipViewLeft extends TipView {
    public TipViewLeft(Context context) {
        this(context, null);
    }

    public TipViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pribenex_tip_view_left;
    }
}
