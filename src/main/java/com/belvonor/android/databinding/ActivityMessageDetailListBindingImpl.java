/*
 * Implements the message detail list binding. mapBindings collects the root LinearLayout, the
 * included recycler binding and three views with ids into one array, and the constructor passes
 * them to the abstract parent. The included binding is registered as the single observed local
 * field. Its changes set a dirty flag, and executeBindings clears the flags and runs the child's
 * pending bindings. A lock on this guards the dirty flags, since they are written from several
 * methods.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ActivityMessageDetailListBindingImpl extends ActivityMessageDetailListBinding  {

    /**
     * Records that the view at index 0 includes the ptr_to_refresh_recycler5 layout, and that its
     * binding goes into array slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array: rl_title to 2, btn_back to 3 and
     * txt_title to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"ptr_to_refresh_recycler5"},
            new int[] {1},
            new int[] {R.layout.ptr_to_refresh_recycler5});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_title, 2);
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.txt_title, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMessageDetailListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of five slots, matching the largest index of 4 used in the
        // static tables plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMessageDetailListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is the included recycler binding;
        // the slots cast here line up with the tables above.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[3]
            , (PtrToRefreshRecycler5Binding) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag stops it from being taken for a bound view during later lookups.
        this.mboundView0.setTag(null);
        // Registers the included binding as a child, so its rebinding and lifecycle follow this
        // binding's.
        setContainedBinding(this.recyclerBinding);
        setRootTag(root);
        // Runs after the field initializer that set the flags to all ones, and replaces them with
        // 0x2, then schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child too, so a full refresh covers the included layout's views.
        recyclerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags under the lock first, then asks the child, so pending work in
        // either one reports true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (recyclerBinding.hasPendingBindings()) {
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        recyclerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included recycler binding; all other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChildBindingChanged((PtrToRefreshRecycler5Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChildBindingChanged(PtrToRefreshRecycler5Binding ChildBinding, int ChildField) {
        switch(ChildField) {
            // A change to field 0 of the child sets flag 0x1, and returning true asks for a
            // rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags under the lock before any work, so a change that arrives during the
            // run sets a flag again and is not lost.
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own, so executing bindings comes down to running
        // the child's.
        executeBindingsOn(recyclerBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recycler
        flag 1 (0x2L): null
    flag mapping end*/
}
