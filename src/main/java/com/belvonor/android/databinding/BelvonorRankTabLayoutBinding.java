/*
 * Keeps the LinearLayout given to the private constructor and returns it unchanged from getRoot,
 * so the view can be passed around as a ViewBinding.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BelvonorRankTabLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    private BelvonorRankTabLayoutBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
