/*
 * Wraps a ConstraintLayout as a ViewBinding, holding only the root view that the private
 * constructor receives and returning it as is from getRoot.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DealListBannerLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    private DealListBannerLayoutBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
