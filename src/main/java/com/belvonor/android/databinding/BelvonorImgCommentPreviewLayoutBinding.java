/*
 * Binds a layout whose root is itself an UltraViewPager, exposing it both as the root and as the
 * pager field. The inflate overloads create the layout detached, optionally add it to the parent,
 * and pass it to bind, which needs no child lookups.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.belvonor.android.R;

import com.tmall.ultraviewpager.UltraViewPager;

public final class BelvonorImgCommentPreviewLayoutBinding implements ViewBinding {
    @NonNull
    private final UltraViewPager root;

    @NonNull
    public final UltraViewPager pager;

    private BelvonorImgCommentPreviewLayoutBinding(@NonNull UltraViewPager root,
                                                   @NonNull UltraViewPager pager) {
        this.root = root;
        this.pager = pager;
    }

    @Override
    @NonNull
    public UltraViewPager getRoot() {
        return root;
    }

    @NonNull
    public static BelvonorImgCommentPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BelvonorImgCommentPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.belvonor_img_comment_preview_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null here, since attaching is done directly through addView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BelvonorImgCommentPreviewLayoutBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Root and pager are the same object, so bind only checks rootView for null and casts it
        // twice; a view of another type throws ClassCastException.
        return new BelvonorImgCommentPreviewLayoutBinding((UltraViewPager) rootView, (UltraViewPager) rootView);
    }
}
