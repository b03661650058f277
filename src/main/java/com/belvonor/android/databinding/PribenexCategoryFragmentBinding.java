/*
 * Binds a fragment layout whose ConstraintLayout root contains a loading bar, a tab indicator, the
 * indicator's container, a divider view and a ViewPager2. inflate builds the tree and passes it to
 * bind. bind resolves the five children in order and throws a NullPointerException naming the
 * first missing id. The fields are final and are set once in the private constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class PribenexCategoryFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomLoadingBar loadingBar;

    @NonNull
    public final MagicIndicator indicator;

    @NonNull
    public final FrameLayout indicatorContainer;

    /**
     * Because this is looked up as a plain View, any view type carrying the title_bar_divider id
     * satisfies the binding.
     */
    @NonNull
    public final View titleBarDivider;

    @NonNull
    public final ViewPager2 viewPager;

    private PribenexCategoryFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomLoadingBar loadingBar, @NonNull MagicIndicator indicator,
            @NonNull FrameLayout indicatorContainer, @NonNull View titleBarDivider,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.loadingBar = loadingBar;
        this.indicator = indicator;
        this.indicatorContainer = indicatorContainer;
        this.titleBarDivider = titleBarDivider;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PribenexCategoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand only when asked, so root is always
        // the layout's own top view; a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.pribenex_category_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PribenexCategoryFragmentBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so a failed lookup can be reported by name.
        int id;
        // The first lookup that returns null breaks out of this block, so later ids are not
        // queried and the error reports that one id.
        missingId: {
            id = R.id.custom_loading_bar;
            CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.indicator;
            MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.indicator_container;
            FrameLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
            if (indicatorContainer == null) {
                break missingId;
            }

            id = R.id.title_bar_divider;
            View titleBarDivider = ViewBindings.findChildViewById(rootView, id);
            if (titleBarDivider == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reaching this line means all five children were found. The root cast throws a
            // ClassCastException unless the view is a ConstraintLayout.
            return new PribenexCategoryFragmentBinding((ConstraintLayout) rootView, loadingBar,
                    indicator, indicatorContainer, titleBarDivider, viewPager);
        }
        // Example: if indicator_container is absent, custom_loading_bar and indicator are found
        // first, and the message names indicator_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
