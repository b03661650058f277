/*
 * Binds a dialog layout with a LinearLayout root to seven views found by id, and keeps the
 * data-binding rebind cycle running with nothing to bind. mapBindings fills an array whose slots
 * come from the static id table, and the constructor passes each slot to the parent. The rebind
 * methods coordinate through mDirtyFlags under the object's lock.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogSelectStoreBindingImpl extends DialogSelectStoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 7 hold the ids and slot 0 the root, so mapBindings below is asked for 8
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(au.com.belvonor.android.R.id.top_gap, 1);
        sViewsWithIds.put(au.com.belvonor.android.R.id.img_close, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.icon_search, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.search_edittext, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.search_close, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.recycler_view, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.custom_loading_bar, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogSelectStoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogSelectStoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first 0 is the count of observed fields, which is why onFieldChange has nothing to
        // handle. Each later argument takes the slot given to its id above; for example,
        // search_edittext was put at 4, so bindings[4] arrives as the EditText.
        super(bindingComponent, root, 0
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The binding is marked dirty and the first rebind is scheduled as the last constructor
        // step, after every view field has been set.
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
            // Stays true from construction until executeBindings runs. The field starts as all
            // ones and invalidateAll sets it to 0x1, so it is nonzero until then.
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
