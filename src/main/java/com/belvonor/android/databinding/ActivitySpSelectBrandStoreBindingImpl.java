/*
 * Concrete binding of the brand-and-store selection layout. The constructor has mapBindings fill a
 * seven-slot array, wraps the roots of the two included layouts in their bindings, and passes all
 * six views to the base in its parameter order. With no observed fields, the pending bits only
 * record whether executeBindings has run since the last invalidateAll.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Binding of activity_sp_select_brand_store, a layout with no variables: the title bar (a view binding), the search box, the chosen tags and the list (the included ptr_to_refresh_recycler5, bound through its own binding).
 */
public class ActivitySpSelectBrandStoreBindingImpl extends ActivitySpSelectBrandStoreBinding {

    /**
     * Null: the included title and list layouts are bound by hand from slots 1 and 6.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot 0 is the root; the views found by id take the slots after it.
        viewIdMap = new android.util.SparseIntArray();
        // title_bar in slot 1 and list_container in slot 6 are the roots of included layouts.
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.search_edit, 2);
        viewIdMap.put(R.id.selected_title, 3);
        viewIdMap.put(R.id.tag_cloud_view, 4);
        viewIdMap.put(R.id.list_title, 5);
        viewIdMap.put(R.id.list_container, 6);
    }

    /**
     * All bits set at first; invalidateAll in the constructor replaces this with 1, and only
     * non-zero versus zero matters.
     */
    private long pendingBits = -1L;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivitySpSelectBrandStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private ActivitySpSelectBrandStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order differs from slot order: list 6, list title 5, search 2, selected title 3,
        // tag cloud 4, title bar 1; a null include slot passes null instead of being bound.
        super(bindingComponent, root, 0
                , (bindings[6] != null) ? com.belvonor.android.databinding.PtrToRefreshRecycler5Binding.bind((View) bindings[6]) : null
                , (android.widget.TextView) bindings[5]
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[4]
                , (bindings[1] != null) ? com.belvonor.android.databinding.TitleCustomerLayoutBinding.bind((View) bindings[1]) : null
        );
        // Slot 0 is the root LinearLayout; clearing its tag comes before setRootTag records this
        // binding on the root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingBits = 1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings clears the bits.
            return pendingBits != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No views to update; clearing the bits ends the pending state.
            pendingBits = 0;
        }
    }
}
