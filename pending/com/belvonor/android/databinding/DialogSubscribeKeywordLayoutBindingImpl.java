/*
 * Connects the inflated subscribe-keyword dialog to its binding object. The static tables tell
 * mapBindings where each view goes in an 11-slot array: slot 0 is the LinearLayout root, slot 1
 * the NestedScrollView that hosts an include, slot 2 the included LayoutRulePopBinding, and slots
 * 3 to 10 the views with ids. The constructor hands those slots to the base class in its parameter
 * order and then invalidates everything. Invalidation, the pending-bindings check, the lifecycle
 * owner and binding execution are each forwarded to the nested rule binding, so the child is
 * refreshed along with this parent.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogSubscribeKeywordLayoutBindingImpl extends DialogSubscribeKeywordLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 11 must equal the slot count passed to mapBindings, so that index 10 (tvSave)
        // is in range.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The include sits inside the view at index 1 (the scroll view) and its binding is stored
        // at index 2; the layout name and resource id let mapBindings build it as a
        // LayoutRulePopBinding.
        sIncludes.setIncludes(1, 
            new String[] {"layout_rule_pop"},
            new int[] {2},
            new int[] {au.com.belvonor.android.R.layout.layout_rule_pop});
        // Each id is mapped to its slot index. The root and the scroll view are not listed;
        // mapBindings places them at indexes 0 and 1 by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvTitle, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.ivClose, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.input_layout, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.belvonor_rule_key, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.add_key_edit, 7);
        sViewsWithIds.put(au.com.belvonor.android.R.id.llRecommendTag, 8);
        sViewsWithIds.put(au.com.belvonor.android.R.id.fblRecommendTag, 9);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvSave, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final androidx.core.widget.NestedScrollView contentScroll;

    public DialogSubscribeKeywordLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the filled 11-element array, which
        // the private constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogSubscribeKeywordLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; local field 0 is the rule binding handled
        // in onFieldChange. The casts follow the base constructor's order (addKeyEdit from slot 7,
        // ruleKey from 6, and so on), so reordering either side mismatches views and types.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.flexbox.FlexboxLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (LayoutRulePopBinding) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The tag that mapBindings used to find this view is cleared once it has been placed.
        this.rootLayout.setTag(null);
        this.contentScroll = (androidx.core.widget.NestedScrollView) bindings[1];
        this.contentScroll.setTag(null);
        // Registers rule as a child binding, so changes it reports reach onFieldChange through
        // local field 0.
        setContainedBinding(this.rule);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 1 (0x2) is set here. The child is refreshed by its own invalidateAll
                // call below rather than through flag 0.
                mDirtyFlags = 0x2L;
        }
        rule.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag means a rebind is queued here. Otherwise the child is asked, so
            // pending work in either binding makes this return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rule.hasPendingBindings()) {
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
        // Passes the same owner down, so anything the included layout observes follows this
        // binding's lifecycle.
        rule.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (rule) is observed. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRule((LayoutRulePopBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRule(LayoutRulePopBinding Rule, int fieldId) {
        // For field id 0 the code sets flag 0x1 and returns true, which schedules a rebind. Any
        // other field id of the child is ignored.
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
            // Flags are cleared before the work runs, so a change that arrives during execution
            // sets a fresh flag and leads to another pass.
            mDirtyFlags = 0;
        }
        // Running pending bindings on the child is the only work done here, because this layout
        // binds no expressions of its own.
        executeBindingsOn(rule);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Rule
        flag 1 (0x2L): null
    flag mapping end*/
}
