package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The app's pull-to-refresh frame: ultra-ptr's classic frame (the header with the arrow and the
 * last-updated time), used in layouts under this name.
 */
public class XPtrClassicFrameLayout extends PtrClassicFrameLayout {

    public XPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public XPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
