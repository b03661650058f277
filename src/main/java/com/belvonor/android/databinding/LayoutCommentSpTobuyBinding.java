/*
 * Wraps a WrapParentLayout root as a ViewBinding with no child views.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.layout.WrapParentLayout;

/**
 * Holds only its root, which the constructor assigns.
 */
public final class LayoutCommentSpTobuyBinding implements ViewBinding {

    /**
     * Final and set once, so getRoot returns the same view for the life of the binding.
     */
    @NonNull
    private final WrapParentLayout rootView;

    private LayoutCommentSpTobuyBinding(@NonNull WrapParentLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public WrapParentLayout getRoot() {
        return rootView;
    }
}
