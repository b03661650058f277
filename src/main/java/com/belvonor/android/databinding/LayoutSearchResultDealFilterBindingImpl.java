/*
 * Connects the deal-filter layout's views to typed fields by finding thirteen views by ID, plus
 * the root LinearLayout, once during construction. The static table gives each view ID a slot in
 * the array that mapBindings fills. The private constructor passes those slots in the order its
 * superclass constructor expects. No variables or observed fields take part in binding, so a
 * rebind only clears the dirty flag. invalidateAll, hasPendingBindings and executeBindings all
 * share that flag under the object's lock.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutSearchResultDealFilterBindingImpl extends LayoutSearchResultDealFilterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root layout, so the IDs take slots 1 through 13. The count of 14
        // passed to mapBindings must be at least one more than the highest slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(au.com.belvonor.android.R.id.rl_categories_filter, 1);
        sViewsWithIds.put(au.com.belvonor.android.R.id.title_category_filter, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.txt_category_num, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.category_filter_expander, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.filter_category, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.rl_sellers_filter, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.title_seller_filter, 7);
        sViewsWithIds.put(au.com.belvonor.android.R.id.txt_seller_num, 8);
        sViewsWithIds.put(au.com.belvonor.android.R.id.seller_filter_expander, 9);
        sViewsWithIds.put(au.com.belvonor.android.R.id.filter_seller, 10);
        sViewsWithIds.put(au.com.belvonor.android.R.id.progress_loading, 11);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_reset_filter, 12);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_confirm_filter, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Every bit starts set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the flag to a single bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSearchResultDealFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and returns a 14-slot array, with the root in slot
        // 0 and each listed ID in its table slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LayoutSearchResultDealFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. Each cast must match the view's real type
        // in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[5]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[10]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root LinearLayout's layout tag, then setRootTag stores this binding on the
        // root view so DataBindingUtil can find it again later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first scheduled pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only dirty bit used here. requestRebind runs outside the lock and
                // schedules executeBindings instead of running it at once.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is still waiting to run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any variable id without storing the value; nothing in this class
        // reads it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no change is ever acted
        // on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Executing only resets the flag, so hasPendingBindings returns false once the pending
            // rebind has run.
            mDirtyFlags = 0;
        }
    }
}
