/*
 * Binds the dialog layout's views for the data binding library. The public constructor has
 * mapBindings walk the inflated hierarchy once and collect views into a ten-slot array, using the
 * static id-to-slot table. The private constructor hands those slots to the superclass and keeps
 * slot 0 as the root. The layout has no variables and no observed fields, so the bind cycle only
 * moves the dirty flag: invalidateAll sets it and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reads it.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class BelvonorDialogLayoutBindingImpl extends BelvonorDialogLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is kept for the root, so the nine ids take slots 1 to 9. The count of 10 given to
        // mapBindings must exceed the highest slot used here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.belvonorDialogTitleLL, 1);
        sViewsWithIds.put(R.id.belvonorDialogTitleTV, 2);
        sViewsWithIds.put(R.id.belvonorDialogScrollView, 3);
        sViewsWithIds.put(R.id.belvonorDialogContentFL, 4);
        sViewsWithIds.put(R.id.belvonorDialogMessageTV, 5);
        sViewsWithIds.put(R.id.belvonorDialogCustomContentFL, 6);
        sViewsWithIds.put(R.id.belvonorDialogButtonLL, 7);
        sViewsWithIds.put(R.id.belvonorDialogNegativeBT, 8);
        sViewsWithIds.put(R.id.belvonorDialogPositiveBT, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public BelvonorDialogLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BelvonorDialogLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order; for
        // example, the button row in slot 7 comes first. Each cast must match the view's class in
        // the layout, or a ClassCastException is thrown.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.WrapContentScrollView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Drops the root's tag now that mapping is done. setRootTag then links this binding to the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the flag from its all-bits-set starting value to bit 0. requestRebind
                // then schedules executeBindings, which clears it.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0 there is no observed field whose change
        // could need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
