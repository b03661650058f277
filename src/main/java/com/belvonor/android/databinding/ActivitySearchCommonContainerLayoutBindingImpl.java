/*
 * Concrete binding that wires the root, the divider and the included search bar, and forwards
 * binding work to the search bar's own binding. mapBindings fills three slots from the include
 * table and the id table. The constructor then registers the search bar as a contained binding.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass the call on
 * to that child, so parent and child stay in step.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * The binding of activity_search_common_container_layout (the search bar over a fragment
 * container): no variables of its own; it keeps the included search bar binding in step.
 */
public class ActivitySearchCommonContainerLayoutBindingImpl extends ActivitySearchCommonContainerLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 the root, 1 the included search bar, 2 the divider.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits under slot 0, the root; its tag name, target slot 1 and layout id tell
        // mapBindings to bind it as a layout_search_title_for_result binding.
        sIncludes.setIncludes(0,
            new String[] {"layout_search_title_for_result"},
            new int[] {1},
            new int[] {R.layout.layout_search_title_for_result});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider is found by id; the root and the include get their slots from the
        // include table.
        sViewsWithIds.put(R.id.divider_line_view, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySearchCommonContainerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivitySearchCommonContainerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one local observable field slot, the one onFieldChange matches as localFieldId
        // 0.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (LayoutSearchTitleForResultBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag mapBindings read, before setRootTag stores this binding on the
        // root.
        this.mboundView0.setTag(null);
        // Registers the search bar as a child of this binding.
        setContainedBinding(this.searchBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidating the child too makes its own bindings rerun, not only this one's.
        searchBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or the search bar still has work.
        return searchBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables: every call reports false.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the search bar's LiveData observation follows the same
        // lifecycle.
        searchBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 with fieldId 0, which means all properties, sets bit 0x1; any other
        // change is ignored and returns false.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the search bar's pending bindings at once, after clearing this binding's flags.
        executeBindingsOn(searchBar);
    }

    // dirty flags: 0x1L the search bar, 0x2L all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
