/*
 * Data binding for a RelativeLayout root that includes a nested PtrToRefreshRecycler5Binding and
 * holds three other views. The public constructor calls mapBindings to fill a five-slot array from
 * the include table and the id map. The private constructor then hands slots 1 to 4 to the
 * superclass, registers the include as a contained binding, and calls invalidateAll. A single
 * dirty-flag word, guarded by synchronized(this), holds the state: 0x1 is set when the included
 * binding reports field 0 changed, and 0x2 is set by invalidateAll. executeBindings clears the
 * word and forwards execution to the included binding.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import au.com.belvonor.android.R;

public class NewsMsgListLayoutBindingImpl extends NewsMsgListLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0, the root, includes the ptr_to_refresh_recycler5 layout, which mapBindings stores
        // at index 1 of the five-entry bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"ptr_to_refresh_recycler5"}, new int[]{1}, new int[]{R.layout.ptr_to_refresh_recycler5});
        // Maps view ids to array indices 2 to 4 so mapBindings stores those views there; the
        // indices must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notify_login_layout, 2);
        sViewsWithIds.put(R.id.notify_text, 3);
        sViewsWithIds.put(R.id.notify_login_text, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public NewsMsgListLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NewsMsgListLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed slot, id 0, which onFieldChange routes to
        // the included recycler binding.
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (PtrToRefreshRecycler5Binding) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the included binding a child of this one; this runs after super has assigned
        // ptrToRefreshRecycler5, so the field is set by then.
        setContainedBinding(this.ptrToRefreshRecycler5);
        // Tags the root with this binding so it can later be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 and replaces any pending 0x1, then invalidates the included binding
                // too, so both layouts rebind.
                mDirtyFlags = 0x2L;
        }
        ptrToRefreshRecycler5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has dirty bits or, checked outside the lock, if the included
            // binding still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (ptrToRefreshRecycler5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout follows the same lifecycle as this one.
        ptrToRefreshRecycler5.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included recycler binding; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRecycler((PtrToRefreshRecycler5Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecycler(PtrToRefreshRecycler5Binding Recycler, int fieldId) {
        // Only field id 0 of the included binding sets bit 0x1 and returns true, which makes the
        // framework request a rebind; other field ids are ignored.
        if (fieldId == 0) {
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
            // Clears the flags before executing the included binding, so a change raised during
            // that pass sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(ptrToRefreshRecycler5);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
