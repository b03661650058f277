/*
 * Data-binding implementation for a RelativeLayout that includes the smart_refresh_layout binding
 * and holds a custom loading bar. The constructor maps the inflated tree into a four-slot array,
 * passes the loading bar and the included binding to the superclass, registers the include as
 * contained and invalidates everything. Change tracking uses mDirtyFlags under a lock:
 * invalidateAll and onFieldChange set bits, hasPendingBindings reads them, and executeBindings
 * clears them. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings also act
 * on the include.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

public class PtrToRefreshRecycler4BindingImpl extends PtrToRefreshRecycler4Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes smart_refresh_layout, whose binding lands in bindings[2];
        // custom_loading_bar is found by ID into bindings[3]. The size 4 matches the count passed
        // to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(
            0, new String[] {"smart_refresh_layout"}, new int[] {2}, new int[] {R.layout.smart_refresh_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.custom_loading_bar, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * This field is null unless mapBindings produced a view for slot 1.
     */
    @Nullable
    private final com.belvonor.android.databinding.LoadingBinding mboundView1;

    public PtrToRefreshRecycler4BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PtrToRefreshRecycler4BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is smartRefresh, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[3]
            , (com.belvonor.android.databinding.SmartRefreshLayoutBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = bindings[1] != null ? com.belvonor.android.databinding.LoadingBinding.bind((android.view.View) bindings[1]) : null;
        // Marks smartRefresh as contained in this binding so its rebind requests go through this
        // one.
        setContainedBinding(this.smartRefresh);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true; this bit differs from
                // the 0x1 that onSmartRefreshChange sets.
                mDirtyFlags = 0x2L;
        }
        smartRefresh.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The include is checked outside the lock, so pending work in the include alone also
        // counts.
        if (smartRefresh.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; the method returns true for every variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include uses the same lifecycle owner as this binding.
        smartRefresh.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSmartRefreshChange((com.belvonor.android.databinding.SmartRefreshLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onSmartRefreshChange(com.belvonor.android.databinding.SmartRefreshLayoutBinding binding, int fieldId) {
        // field id 0 stands for any change of the included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // OR-ing keeps any bit already set by invalidateAll; returning true reports
                    // that the change dirtied this binding.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the include runs, so a change that arrives during execution
            // sets them again instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(smartRefresh);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
