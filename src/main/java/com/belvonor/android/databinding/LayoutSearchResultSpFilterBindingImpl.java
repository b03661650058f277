/*
 * Fills the sp filter binding by finding its 21 ID'd views and the root LinearLayout in one pass
 * over the view tree. The static table gives each view ID a slot in the array that mapBindings
 * returns. The private constructor then reorders those slots into the superclass's alphabetical
 * parameter order. No variables or observed fields take part. The only state is the dirty flag,
 * which invalidateAll, hasPendingBindings and executeBindings share under the object's lock.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutSearchResultSpFilterBindingImpl extends LayoutSearchResultSpFilterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 21 are taken in the order listed here, and slot 0 stays free for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(au.com.belvonor.android.R.id.sp_filter_price, 1);
        sViewsWithIds.put(au.com.belvonor.android.R.id.sp_filter_minprice, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.sp_filter_maxprice, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.sp_filter_unlimit, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.sp_filter_deal_layout, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.sp_filter_deal, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.filter_deal, 7);
        sViewsWithIds.put(au.com.belvonor.android.R.id.rl_categories_filter, 8);
        sViewsWithIds.put(au.com.belvonor.android.R.id.title_category_filter, 9);
        sViewsWithIds.put(au.com.belvonor.android.R.id.category_filter_expander, 10);
        sViewsWithIds.put(au.com.belvonor.android.R.id.filter_category, 11);
        sViewsWithIds.put(au.com.belvonor.android.R.id.rl_sellers_filter, 12);
        sViewsWithIds.put(au.com.belvonor.android.R.id.title_seller_filter, 13);
        sViewsWithIds.put(au.com.belvonor.android.R.id.seller_filter_expander, 14);
        sViewsWithIds.put(au.com.belvonor.android.R.id.filter_seller, 15);
        sViewsWithIds.put(au.com.belvonor.android.R.id.rl_brand_filter, 16);
        sViewsWithIds.put(au.com.belvonor.android.R.id.title_brand_filter, 17);
        sViewsWithIds.put(au.com.belvonor.android.R.id.filter_brand, 18);
        sViewsWithIds.put(au.com.belvonor.android.R.id.progress_loading, 19);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_reset_filter, 20);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_confirm_filter, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * All bits start set, so the binding already reads as pending before invalidateAll sets the
     * flag to 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSearchResultSpFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the 21 ID'd slots plus the root in slot 0. The count must stay at least one more
        // than the highest slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private LayoutSearchResultSpFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is pulled from the slot its ID was given above. For example, filterBrand
        // is the fourth argument but comes from slot 18, where filter_brand was put, and
        // btnConfirmFilter comes first from slot 21.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[18]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[11]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[7]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[15]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag so that setRootTag can then register this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first binding pass, so hasPendingBindings reports true straight after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the flag to its single used bit before scheduling a rebind outside the
                // lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that executeBindings uses to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and reports success; the value is not stored anywhere in this class.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist (the count is 0), so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A binding pass here only marks the work as done; no view is written.
            mDirtyFlags = 0;
        }
    }
}
