/*
 * Concrete binding for ActivityPushSetBinding with no variables or observable fields. The public
 * constructor has mapBindings fill a nine-slot array, with slot 0 as the root and slots 1 to 8
 * placed by sViewsWithIds. It then passes those slots, cast to their view types, to the superclass
 * in its parameter order. After clearing the root's tag it sets the dirty flag and requests a
 * rebind, which only resets the flag.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityPushSetBindingImpl extends ActivityPushSetBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the indexes read below. For example, switch_at_mine is put at 7,
        // so bindings[7] is cast to Switch and becomes switchAtMine.
        sViewsWithIds.put(au.com.belvonor.android.R.id.titleBarLayout, 1);
        sViewsWithIds.put(au.com.belvonor.android.R.id.switch_sys_push, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.txt_sys_push, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.txt_rule_manager, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.ll_at_mine, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.ll_switch_at_mine, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.switch_at_mine, 7);
        sViewsWithIds.put(au.com.belvonor.android.R.id.txt_del_push_deal, 8);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityPushSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityPushSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor, not slot order, so llAtMine comes
        // from slot 5 and txtSysPush from slot 3.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Switch) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
