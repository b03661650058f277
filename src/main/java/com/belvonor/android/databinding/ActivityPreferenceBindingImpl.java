/*
 * Data-binding implementation for the preference layout; it declares no variables or observable
 * fields, so binding only collects views and keeps a dirty flag. The public constructor has
 * mapBindings fill a seven-slot array, with slots 2 to 6 placed by sViewsWithIds. The private
 * constructor passes those slots, cast to their types, to ActivityPreferenceBinding, then clears
 * tags and schedules a first rebind.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityPreferenceBindingImpl extends ActivityPreferenceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put maps a view id to its slot in the array mapBindings returns; the slot numbers
        // must match the indexes the private constructor reads.
        sViewsWithIds.put(au.com.belvonor.android.R.id.layout_boy, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.rb_female, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.rb_male, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_cacnle, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_ok, 6);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout layoutGirl;

    public ActivityPreferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds an included layout, so it is wrapped by LayoutPrefernceBoyBinding.bind when
        // present and passed as null otherwise.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , bindings[2] != null ? LayoutPrefernceBoyBinding.bind((View) bindings[2]) : null
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            );
        // Slots 0 and 1 are absent from sViewsWithIds; they become the root and layoutGirl, and
        // their tags are cleared once read.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutGirl = (android.widget.LinearLayout) bindings[1];
        this.layoutGirl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting one bit under the instance lock marks the binding dirty. requestRebind then
        // schedules executeBindings, which has nothing to update here and just clears the flag.
        synchronized(this) {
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
