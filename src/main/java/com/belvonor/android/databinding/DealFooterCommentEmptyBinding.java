/*
 * Wraps a RelativeLayout as a ViewBinding: the private constructor stores the view and getRoot
 * hands back that same instance, with no child views exposed.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DealFooterCommentEmptyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    private DealFooterCommentEmptyBinding(@NonNull RelativeLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
