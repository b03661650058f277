/*
 * Data-binding implementation for the edit-rule layout with no variables and no expressions, so it
 * only maps views into the parent binding's fields and tracks a dirty flag. The static id-to-slot
 * table tells mapBindings where to store each view it finds in a 21-slot array. The private
 * constructor casts those slots, binds the two included layouts and keeps three more layouts from
 * slots 0 to 2. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the
 * object's lock.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ActivityEditRuleBindingImpl extends ActivityEditRuleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array. Slots 0 to 2 are not in
        // this table; the private constructor reads them directly.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llRuleExample, 3);
        sViewsWithIds.put(R.id.layout_rule_pop, 4);
        sViewsWithIds.put(R.id.titleBarLayout, 5);
        sViewsWithIds.put(R.id.scrollView, 6);
        sViewsWithIds.put(R.id.category_layout, 7);
        sViewsWithIds.put(R.id.belvonor_rule_type, 8);
        sViewsWithIds.put(R.id.rule_category, 9);
        sViewsWithIds.put(R.id.store_layout, 10);
        sViewsWithIds.put(R.id.belvonor_rule_store, 11);
        sViewsWithIds.put(R.id.rule_store_text, 12);
        sViewsWithIds.put(R.id.input_layout, 13);
        sViewsWithIds.put(R.id.belvonor_rule_key, 14);
        sViewsWithIds.put(R.id.add_key_edit, 15);
        sViewsWithIds.put(R.id.txt_input_toast, 16);
        sViewsWithIds.put(R.id.txt_del, 17);
        sViewsWithIds.put(R.id.line, 18);
        sViewsWithIds.put(R.id.view, 19);
        sViewsWithIds.put(R.id.keyboard_placeholder, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout topLayout;
    @NonNull
    private final android.widget.LinearLayout bottomLayout2;

    public ActivityEditRuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array: slots 0 to 20 as assigned above. Adding a view
        // needs a new slot and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityEditRuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields, none here, which matches onFieldChange always
        // returning false. Slots 7 and 10 are each passed twice, so two parent fields receive the
        // same view. Slots 3 and 4 are included layouts, bound through their own bind or passed as
        // null when mapBindings found no view there.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[13]
            , (bindings[4] != null) ? com.belvonor.android.databinding.LayoutRulePopBinding.bind((android.view.View) bindings[4]) : null
            , (android.view.View) bindings[18]
            , (bindings[3] != null) ? com.belvonor.android.databinding.LayoutRuleExampleBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[19]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[20]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topLayout = (android.widget.RelativeLayout) bindings[1];
        this.topLayout.setTag(null);
        this.bottomLayout2 = (android.widget.LinearLayout) bindings[2];
        this.bottomLayout2.setTag(null);
        // setRootTag stores this binding on the root view. invalidateAll then marks it dirty and
        // requests a first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with a single set bit, so hasPendingBindings
                // reports true until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; the rebind it schedules ends in executeBindings, which clears
        // the flag.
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
        // Returns true for any variableId without storing the value or requesting a rebind.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so executing bindings only marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
