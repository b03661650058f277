/*
 * Stores a LinearLayout from the private constructor and exposes it as the ViewBinding root
 * through getRoot, with no child views bound.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailSpGapLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    private DetailSpGapLayoutBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
