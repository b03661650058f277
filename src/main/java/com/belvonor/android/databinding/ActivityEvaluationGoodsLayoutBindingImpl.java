/*
 * Wires the inflated goods screen into the base fields and keeps the included filter binding in
 * step with this one. The constructor has mapBindings fill a seven-slot array indexed as
 * sViewsWithIds and sIncludes say. It then passes the slots to the base constructor, registers the
 * filter binding as contained and calls invalidateAll to schedule a first rebind. Dirty state
 * lives in mDirtyFlags, guarded by the object's lock. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each also act on filterLayout, so the include is
 * invalidated, checked, given the owner and rebound along with its host.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import au.com.belvonor.android.R;

/**
 * Binds activity_evaluation_goods_layout: a layout with no variables or expressions, so binding forwards invalidation, lifecycle and rebinding to its included binding.
 */
public class ActivityEvaluationGoodsLayoutBindingImpl extends ActivityEvaluationGoodsLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The view in slot 2 (the drawer) holds one include, the filter layout, whose binding goes
        // to slot 1.
        sIncludes.setIncludes(2, new String[] {"view_layout_evaluation_filter_goods"}, new int[] {1}, new int[] {R.layout.view_layout_evaluation_filter_goods});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array; for example the view with id tvFilter ends
        // up in bindings[3] and becomes the tvFilter argument.
        sViewsWithIds.put(R.id.tvFilter, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.sort_radio_group, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityEvaluationGoodsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityEvaluationGoodsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[2]
            , (ViewLayoutEvaluationFilterGoodsBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RadioGroup) bindings[6]
            );
        // Slot 0 is the root LinearLayout, kept private.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root and the drawer have no entry in sViewsWithIds, so they are found through their
        // tags, which are cleared once mapped.
        this.mboundView0.setTag(null);
        this.drawerLayout.setTag(null);
        // Makes this binding the container of filterLayout.
        setContainedBinding(this.filterLayout);
        // Stores this binding on root so that a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with bit 0x2, which onFieldChange never sets; any non-zero
                // value makes hasPendingBindings report true.
                mDirtyFlags = 0x2L;
        }
        filterLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here even when this binding's own flags
        // are zero.
        if (filterLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        filterLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only a report with field id 0 on local field 0 sets bit 0x1 and returns true;
                // any other id leaves the flags unchanged.
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the include rebinds, so a change flagged during
            // executeBindingsOn stays set for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(filterLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
