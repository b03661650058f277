/*
 * View binding for a layout whose LinearLayout root has no child views to bind: inflate builds the
 * view from the layout resource and passes it to bind, which only wraps it.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.belvonor.android.R;

public final class LayoutDealCommentCollectionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private LayoutDealCommentCollectionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDealCommentCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDealCommentCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.layout_deal_comment_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDealCommentCollectionBinding bind(@NonNull View rootView) {
        // With no child lookups, this explicit check is what keeps a null root from producing a
        // binding whose root is null; it throws with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a LinearLayout.
        return new LayoutDealCommentCollectionBinding((LinearLayout) rootView);
    }
}
