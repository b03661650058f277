package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.layout.WrapParentLayout;

/**
 * Only a root getter is shown, and no code here assigns rootView.
 */
public final class LayoutCommentSpTobuyBinding implements ViewBinding {

    @NonNull
    private WrapParentLayout rootView;

    @Override
    @NonNull
    public WrapParentLayout getRoot() {
        return rootView;
    }
}
