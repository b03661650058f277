/*
 * Builds the brand or store row binding from a view inflated from item_sp_brand_store. mapBindings
 * fills three slots: the root LinearLayout in slot 0 and the two TextViews in the slots viewIdMap
 * assigns. The constructor passes the TextViews to the superclass. pendingBits records work not
 * yet done: invalidateAll sets it to 1 and requests a rebind, hasPendingBindings tests it under
 * the lock, and executeBindings resets it to 0.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Binding of item_sp_brand_store, a layout with no variables: one brand or store row: its name and its product count.
 */
public class ItemSpBrandStoreBindingImpl extends ItemSpBrandStoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot 0 is the root; the views found by id take the slots after it.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.name_text, 1);
        viewIdMap.put(R.id.sp_num_text, 2);
    }

    /**
     * Starts as -1, with all bits set, but the constructor's invalidateAll sets it to 1 before any
     * pass runs.
     */
    private long pendingBits = -1L;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ItemSpBrandStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 slots are the root plus name_text and sp_num_text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private ItemSpBrandStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes nameText and slot 2 spNumText, matching the superclass parameter order;
        // the 0 means no observed fields.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's data-binding tag before setRootTag links this binding to the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingBits = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading inside the lock sees the value that the last invalidateAll or
            // executeBindings wrote.
            return pendingBits != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value is ignored; any id is answered with true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to 0 makes hasPendingBindings false until invalidateAll runs again.
            pendingBits = 0;
        }
    }
}
