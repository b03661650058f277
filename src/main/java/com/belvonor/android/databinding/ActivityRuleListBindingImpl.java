/*
 * Builds the rule list binding from an inflated view tree. The public constructor has
 * ViewDataBinding.mapBindings walk the tree into a 20-slot array, using sViewsWithIds to map each
 * view ID to its slot. The private constructor casts those slots into the ActivityRuleListBinding
 * fields, clears the tags on two views and schedules a first binding pass. Nothing here is
 * observed or assigned, so the dirty flag only records whether a pass is pending, and
 * executeBindings does nothing but clear it.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ActivityRuleListBindingImpl extends ActivityRuleListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1 are not in this map. Those two views, later cast to llRule and llAddRule,
        // are found by mapBindings through their tags, which the constructor then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_rule_hot, 2);
        sViewsWithIds.put(R.id.titleBarLayout, 3);
        sViewsWithIds.put(R.id.refresh_recycler, 4);
        sViewsWithIds.put(R.id.smart_refresh_layout, 5);
        sViewsWithIds.put(R.id.smart_header, 6);
        sViewsWithIds.put(R.id.scroll_view, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
        sViewsWithIds.put(R.id.rl_rule_add, 9);
        sViewsWithIds.put(R.id.txt_add_info, 10);
        sViewsWithIds.put(R.id.btn_add_rule, 11);
        sViewsWithIds.put(R.id.smart_footer, 12);
        sViewsWithIds.put(R.id.custom_loading_bar, 13);
        sViewsWithIds.put(R.id.ll_add_rule_bottom, 14);
        sViewsWithIds.put(R.id.txt_add_rule, 15);
        sViewsWithIds.put(R.id.notify_login_layout, 16);
        sViewsWithIds.put(R.id.notify_text, 17);
        sViewsWithIds.put(R.id.notify_login_text, 18);
        sViewsWithIds.put(R.id.ll_rule_header, 19);
    }

    public ActivityRuleListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count, covering indices 0 through 19; 19 is the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityRuleListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields are passed. Each slot is cast by position: for example,
        // R.id.btn_add_rule maps to 11, so bindings[11] becomes btnAddRule. Slot 2 becomes a
        // LayoutRuleHotBinding only when mapBindings found a view there; otherwise null is passed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[0]
            , bindings[2] != null ? LayoutRuleHotBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (com.mb.library.ui.widget.SlideRecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.mb.library.ui.widget.DmSlideNestedScrollView) bindings[7]
            , (com.mb.library.ui.widget.updownwidget.JClassicsFooter) bindings[12]
            , (com.mb.library.ui.widget.updownwidget.JClassicsHeader) bindings[6]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            );
        // Clears the tags that located these two views during mapBindings.
        this.llAddRule.setTag(null);
        this.llRule.setTag(null);
        // Stores this binding on the root so it can be fetched from the view later.
        setRootTag(root);
        // Marks the binding dirty so a first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the single bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until the next executeBindings, since only
            // these write mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and stores nothing; there are no variables here to
        // assign.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change notification never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, since there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
