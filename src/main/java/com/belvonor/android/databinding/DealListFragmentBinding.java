/*
 * Binds the deal list fragment layout: a ConstraintLayout root with a CustomLoadingBar and two
 * included layouts, header_subcategories and refresh_layout, each wrapped in its own binding.
 * inflate creates the view detached and passes it to bind, which fetches the children in the order
 * loading bar, header, refresh layout. The first missing id aborts the lookup and is reported by
 * name in a NullPointerException, so a successful bind guarantees all three fields are set.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

public final class DealListFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CustomLoadingBar customLoadingBar;

    @NonNull
    public final LayoutSubcategoriesBinding subcategoriesBinding;

    @NonNull
    public final SmartRefreshLayoutBinding refreshLayoutBinding;

    private DealListFragmentBinding(@NonNull ConstraintLayout root,
                                    @NonNull CustomLoadingBar customLoadingBar,
                                    @NonNull LayoutSubcategoriesBinding subcategoriesBinding,
                                    @NonNull SmartRefreshLayoutBinding refreshLayoutBinding) {
        this.root = root;
        this.customLoadingBar = customLoadingBar;
        this.subcategoriesBinding = subcategoriesBinding;
        this.refreshLayoutBinding = refreshLayoutBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DealListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added afterwards, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.deal_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DealListFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves the id of the view that
        // was not found, e.g. header_subcategories when the loading bar exists but the header does
        // not.
        missingId: {
            id = R.id.custom_loading_bar;
            CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
            if (customLoadingBar == null) {
                break missingId;
            }

            id = R.id.header_subcategories;
            View viewHeaderSubcategories = ViewBindings.findChildViewById(rootView, id);
            if (viewHeaderSubcategories == null) {
                break missingId;
            }
            // Included layouts are located by their include id and then bound through their own
            // binding class.
            LayoutSubcategoriesBinding binding = LayoutSubcategoriesBinding.bind(viewHeaderSubcategories);

            id = R.id.refresh_layout;
            View viewRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewRefreshLayout == null) {
                break missingId;
            }
            SmartRefreshLayoutBinding refreshLayoutBinding = SmartRefreshLayoutBinding.bind(viewRefreshLayout);

            // rootView is cast to ConstraintLayout, so the layout root must be one.
            return new DealListFragmentBinding((ConstraintLayout) rootView, customLoadingBar,binding,refreshLayoutBinding);
        }
        // getResourceName gives "package:type/entry", for example
        // "au.com.belvonor.android:id/refresh_layout", so the error names the view that is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
