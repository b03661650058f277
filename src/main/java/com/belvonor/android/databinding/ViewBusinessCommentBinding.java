package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the business comment layout, whose root is a LinearLayout.
 */
public final class ViewBusinessCommentBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root as stored. This class never assigns it.
        return root;
    }
}
