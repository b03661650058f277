/*
 * Binds a screen layout whose LinearLayout root contains a back button, a title, a toolbar
 * container, a tab indicator and a ViewPager2. Callers either use the one-argument inflate, which
 * passes no parent, or supply a parent and an attach flag. Both paths end in bind, which resolves
 * the five children in order and throws a NullPointerException naming the first missing id. The
 * fields are final and are set once in the private constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import au.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class PribenexCategoryActivityLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final MagicIndicator indicator;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final ConstraintLayout toolBar;

    @NonNull
    public final ViewPager2 viewPager;

    private PribenexCategoryActivityLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView backButton, @NonNull MagicIndicator indicator,
            @NonNull AppCompatTextView title, @NonNull ConstraintLayout toolBar,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.indicator = indicator;
        this.title = title;
        this.toolBar = toolBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The short form passes a null parent and false, so the view is created detached and no parent
     * supplies layout parameters for the root.
     */
    @NonNull
    public static PribenexCategoryActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PribenexCategoryActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while still inflating unattached lets the parent supply layout parameters
        // for the root. Attaching, when requested, happens only through addView, and a true flag
        // with a null parent throws there.
        View root = inflater.inflate(R.layout.pribenex_category_activity_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PribenexCategoryActivityLayoutBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so a failed lookup can be reported by name.
        int id;
        // Each lookup must succeed before the next one runs; the first null breaks out of this
        // labeled block to the error path.
        missingId: {
            id = R.id.back_btn;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.indicator;
            MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            // As in the detail header binding, the title id comes from androidx.media's R class,
            // not the app's R.
            id = androidx.media.R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // All five lookups have succeeded here. The root must be a LinearLayout, or this cast
            // throws a ClassCastException.
            return new PribenexCategoryActivityLayoutBinding((LinearLayout) rootView, backButton,
                    indicator, title, toolBar, viewPager);
        }
        // Example: if tool_bar is absent, back_btn, indicator and title are found first, and the
        // exception message ends with the full resource name of tool_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
