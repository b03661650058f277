/*
 * Holds a RelativeLayout passed to the private constructor and returns that same instance from
 * getRoot, letting it be used wherever a ViewBinding is expected.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BelvonorListDialogItemLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    private BelvonorListDialogItemLayoutBinding(@NonNull RelativeLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
