/*
 * Holds the root LinearLayout of a view-binding layout with no bound child views and hands it back
 * through getRoot.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewBusinessCommentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    private ViewBusinessCommentBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root as the constructor stored it.
        return root;
    }
}
