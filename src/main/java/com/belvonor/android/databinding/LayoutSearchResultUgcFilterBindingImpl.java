/*
 * Fills the ugc filter binding by finding nine ID'd views and the root LinearLayout in one walk of
 * the view tree. The static table sends each ID to a slot of the array that mapBindings returns.
 * The private constructor passes those slots in the superclass's parameter order. The single dirty
 * flag is the only state, and it is read and written under the object's lock by invalidateAll,
 * hasPendingBindings and executeBindings.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutSearchResultUgcFilterBindingImpl extends LayoutSearchResultUgcFilterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Nine IDs fill slots 1 to 9, and the root takes slot 0, which together make the 10 slots
        // requested below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(au.com.belvonor.android.R.id.rl_categories_filter, 1);
        sViewsWithIds.put(au.com.belvonor.android.R.id.category_filter_expander, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.filter_category, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.rl_sellers_filter, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.seller_filter_expander, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.filter_seller, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.progress_loading, 7);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_reset_filter, 8);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_confirm_filter, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts with every bit set, so the binding is pending until the first executeBindings clears
     * it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSearchResultUgcFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 10 must be at least one more than slot 9, the highest slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutSearchResultUgcFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, categoryFilterExpander is the third argument and takes slot 2, the slot
        // given to category_filter_expander.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[3]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so it can be
        // looked up again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding pending so the first scheduled pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one bit this binding uses, then requests a rebind outside the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means executeBindings has not yet run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without keeping the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no change notification is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass; no view is changed.
            mDirtyFlags = 0;
        }
    }
}
