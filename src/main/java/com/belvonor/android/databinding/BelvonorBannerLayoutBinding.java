/*
 * Wraps an already inflated RelativeLayout so it can be handed out as a ViewBinding; getRoot
 * returns the same view the private constructor received.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BelvonorBannerLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    private BelvonorBannerLayoutBinding(@NonNull RelativeLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
