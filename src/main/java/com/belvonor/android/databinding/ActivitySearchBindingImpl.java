/*
 * Builds the search screen binding from an inflated view tree and keeps the included result-title
 * binding in step with it. mapBindings fills a 6-slot array, using sIncludes to bind the included
 * title into slot 3 and sViewsWithIds to place the indicator and pager. The private constructor
 * casts the slots into the base fields and registers the title binding as contained. Invalidation,
 * pending checks, the lifecycle owner and execution are all forwarded to that title binding, but
 * not to the filter binding built by hand from slot 2.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ActivitySearchBindingImpl extends ActivitySearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots in all. setIncludes records that the view in slot 1 contains an include of
        // layout_search_title_for_result, and that mapBindings stores its binding in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"layout_search_title_for_result"},
            new int[] {3},
            new int[] {au.com.belvonor.android.R.layout.layout_search_title_for_result});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.magic_indicator, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }
    /**
     * Built from slot 2 and only kept as a field; no method here invalidates or executes it.
     */
    @Nullable
    private final LayoutSearchFilterAllBinding mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves one observed local field, handled as id 0 in onFieldChange for the title
        // binding. Slot 0 is the drawer layout, and slot 3 already holds a binding object, so it
        // is cast directly.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
            , (LayoutSearchTitleForResultBinding) bindings[3]
            , (com.mb.library.ui.slideback.SlideBackCompatibleViewPager) bindings[5]
            );
        this.drawerLayout.setTag(null);
        // Null when mapBindings found no view in slot 2.
        this.mboundView2 = bindings[2] != null ? LayoutSearchFilterAllBinding.bind((android.view.View) bindings[2]) : null;
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the title binding to this one, so that its rebind requests go through this
        // binding.
        setContainedBinding(this.searchTitleForResult);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation; bit 0x1 is set by
                // onChangeSearchTitleForResult.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the title binding too, so both rebind on the next pass.
        searchTitleForResult.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title binding counts as pending here, so a caller waiting on this
        // binding also waits for the title.
        if (searchTitleForResult.hasPendingBindings()) {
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
        // Forwarded so the included title binding uses the same lifecycle owner.
        searchTitleForResult.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included title binding; any other id falls through and
                // returns false.
                return onChangeSearchTitleForResult((LayoutSearchTitleForResultBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchTitleForResult(LayoutSearchTitleForResultBinding SearchTitleForResult, int fieldId) {
        // 0 is the "all fields" id
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets bit 0x1 so hasPendingBindings reports true until the next
                    // executeBindings; any other fieldId is ignored and false is returned.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the title binding's pass after the local flags are cleared; the flag bits
        // themselves are not read here.
        executeBindingsOn(searchTitleForResult);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
