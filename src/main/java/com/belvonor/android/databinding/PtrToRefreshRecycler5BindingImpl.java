/*
 * Concrete data binding for ptr_to_refresh_recycler5. The constructor maps the root, the included
 * smart_refresh_layout and the loading bar into a three-slot array, hands them to the base and
 * registers the include as a contained binding. Its own state is one dirty-flag word, read and
 * written under the binding's lock. Invalidation, pending checks and execution each act on that
 * word and then on the include.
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
 * Binds ptr_to_refresh_recycler5: a layout with no variables or expressions, so binding forwards invalidation, lifecycle and rebinding to its included binding.
 */
public class PtrToRefreshRecycler5BindingImpl extends PtrToRefreshRecycler5Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, 1 the include, 2 the loading bar.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits under slot 0, takes slot 1 and is inflated from smart_refresh_layout,
        // so mapBindings stores its binding there rather than a plain view.
        sIncludes.setIncludes(0, new String[] {"smart_refresh_layout"}, new int[] {1}, new int[] {R.layout.smart_refresh_layout});
        sViewsWithIds = new SparseIntArray();
        // Only the loading bar is found by id, and it lands in slot 2.
        sViewsWithIds.put(R.id.custom_loading_bar, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public PtrToRefreshRecycler5BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array first, so the private constructor receives views already
        // resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PtrToRefreshRecycler5BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single observable slot that onFieldChange handles as
        // case 0.
        super(bindingComponent, root, 1
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[2]
            , (SmartRefreshLayoutBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag the root was mapped by, before setRootTag stores this binding on
        // it.
        this.mboundView0.setTag(null);
        // Registers the include so that its binding is tied to this one.
        setContainedBinding(this.refreshLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and bit 0x1 is set by onFieldChange; the
                // initial all-ones value counts as pending until the first executeBindings.
                mDirtyFlags = 0x2L;
        }
        refreshLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the include has work queued.
        if (refreshLayout.hasPendingBindings()) {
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
        // Passes the owner on so that the include follows the same lifecycle.
        refreshLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                            // Marks field 0 dirty only for field id 0; any other field id, or any
                            // other local field, returns false.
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
            mDirtyFlags = 0;
        }
        // The flags are cleared before the include runs its bindings, and nothing here reads them
        // afterwards.
        executeBindingsOn(refreshLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
