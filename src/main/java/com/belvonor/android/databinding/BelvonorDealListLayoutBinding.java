/*
 * Binds the deal list layout, a LinearLayout root with a title view, a title container and an
 * included pull-to-refresh recycler layout, to typed fields. Callers either inflate the layout
 * through one of the inflate overloads, which both end in bind, or call bind on a view they
 * already hold. bind looks up each required child by id in a fixed order and stops at the first
 * one absent, reporting that id in a NullPointerException. A returned binding therefore has every
 * field set.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.TopTitleView;

public final class BelvonorDealListLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final PtrToRefreshLayoutRecyclerBinding ptrRefreshLayoutRecyclerBinding;

    @NonNull
    public final TopTitleView topTitleView;

    @NonNull
    public final LinearLayout topTitleLayout;

    private BelvonorDealListLayoutBinding(@NonNull LinearLayout root,
                                          @NonNull PtrToRefreshLayoutRecyclerBinding ptrRefreshLayoutRecyclerBinding,
                                          @NonNull TopTitleView topTitleView,
                                          @NonNull LinearLayout topTitleLayout) {
        this.root = root;
        this.ptrRefreshLayoutRecyclerBinding = ptrRefreshLayoutRecyclerBinding;
        this.topTitleView = topTitleView;
        this.topTitleLayout = topTitleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BelvonorDealListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must add the returned root to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BelvonorDealListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached so bind gets the new root, and attaching is done by
        // addView below; parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.belvonor_deal_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BelvonorDealListLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: each failed lookup breaks out with id still holding the id that was not
        // found, so the code after the block can name it.
        missingId: {
            id = R.id.ptr_to_refresh_layout_recycler;
            View viewPtrToRefreshLayoutRecycler = ViewBindings.findChildViewById(rootView, id);
            if (viewPtrToRefreshLayoutRecycler == null) {
                break missingId;
            }
            // The included layout is found as a plain View and handed to its own binding class,
            // whose result is exposed through ptrRefreshLayoutRecyclerBinding.
            PtrToRefreshLayoutRecyclerBinding binding = PtrToRefreshLayoutRecyclerBinding.bind(viewPtrToRefreshLayoutRecycler);

            id = R.id.top_title;
            TopTitleView topTitle = ViewBindings.findChildViewById(rootView, id);
            if (topTitle == null) {
                break missingId;
            }

            id = R.id.top_title_layout;
            LinearLayout topTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (topTitleLayout == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type fails
            // with ClassCastException rather than the missing-id error.
            return new BelvonorDealListLayoutBinding((LinearLayout) rootView,binding, topTitle, topTitleLayout);
        }
        // The exception message carries the full resource name, such as
        // "au.com.belvonor.android:id/top_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
