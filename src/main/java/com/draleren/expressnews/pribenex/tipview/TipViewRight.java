package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.util.AttributeSet;

import au.com.belvonor.android.R;

/**
 * A photo label whose arrow points right: the dot on the right of the name (TipLayoutHelper picks it
 * by the label's arrow direction); the icon is the one of the label's type.
 */
public class TipViewRight extends TipView {
    public TipViewRight(Context context) {
        this(context, null);
    }

    public TipViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pribenex_tip_view_right;
    }
}
