/*
 * Wraps a LinearLayout root as a ViewBinding with no child views and no inflate or bind method.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only rootView, which the constructor assigns.
 */
public final class LayoutPopDislikeBinding implements ViewBinding {

    /**
     * Final, so getRoot returns the same view on every call.
     */
    @NonNull
    private final LinearLayout rootView;

    private LayoutPopDislikeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
