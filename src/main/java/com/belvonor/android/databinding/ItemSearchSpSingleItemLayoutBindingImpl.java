/*
 * Builds the product-row binding. mapBindings fills a nine-slot array, with the root LinearLayout
 * in slot 0 and the views listed in sViewsWithIds in slots 1 to 8. The constructor passes those
 * eight views, in order, to the superclass. A single long tracks pending work: invalidateAll sets
 * bit 0x1 and asks for a rebind, hasPendingBindings reports any set bit, and executeBindings
 * resets it to 0. onFieldChange never reports a change because nothing is observed.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding implementation for item_search_sp_single_item_layout; it declares no
 * variables, so binding only clears the dirty flag.
 */
public class ItemSearchSpSingleItemLayoutBindingImpl extends ItemSearchSpSingleItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indexes the private constructor casts, so item_icon in
        // slot 1 becomes the ImageView argument and tv_store_name in slot 8 the last one.
        sViewsWithIds.put(R.id.item_icon, 1);
        sViewsWithIds.put(R.id.item_name, 2);
        sViewsWithIds.put(R.id.item_price, 3);
        sViewsWithIds.put(R.id.item_list_price, 4);
        sViewsWithIds.put(R.id.tv_discount_desc, 5);
        sViewsWithIds.put(R.id.item_good_num, 6);
        sViewsWithIds.put(R.id.item_comment_num, 7);
        sViewsWithIds.put(R.id.tv_store_name, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemSearchSpSingleItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 slots are the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemSearchSpSingleItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type the layout declares, or it throws ClassCastException;
        // the 0 means no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the tag the data-binding layout left on the root before setRootTag links this
        // binding to the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have already run, so the 0x1 set here replaces the all-ones start
        // value and the first scheduled pass goes ahead.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The value is discarded; every id is answered with true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
