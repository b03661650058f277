/*
 * Connects the deal-search fragment layout to its binding object. mapBindings fills an 11-slot
 * array: slot 0 is the RelativeLayout root, slot 1 the LayoutSearchDealHeaderBinding included
 * directly under that root, and slots 2 to 10 the views listed by id. The constructor passes those
 * slots to the base class, registers the header as a child binding and invalidates everything.
 * Dirty flags track this binding, and each of invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings also forwards to searchHeader, so the header rebinds with its parent.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDealSearchBindingImpl extends FragmentDealSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 11 must equal the slot count given to mapBindings, so the highest index (10,
        // custom_loading_bar) fits.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // Index 0 means the include is a direct child of the root view. Its binding lands in slot
        // 1 as a LayoutSearchDealHeaderBinding built from layout_search_deal_header.
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_deal_header"},
            new int[] {1},
            new int[] {au.com.belvonor.android.R.layout.layout_search_deal_header});
        // Maps each id to its slot; the refresh layout, app bar, labels, two recycler views,
        // footer and loading bar occupy slots 2 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(au.com.belvonor.android.R.id.smart_refresh_layout, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.appBarLayout, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.llHotWordLabel, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvHotTypeLabel, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvHotWordLabel, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.rv_error_correction, 7);
        sViewsWithIds.put(au.com.belvonor.android.R.id.recycler_view, 8);
        sViewsWithIds.put(au.com.belvonor.android.R.id.smart_footer, 9);
        sViewsWithIds.put(au.com.belvonor.android.R.id.custom_loading_bar, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentDealSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the tree once and returns the filled array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentDealSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields (field 0 is searchHeader). Each cast must
        // match the base constructor's parameter order: for example, slot 8 is the main
        // RecyclerView and slot 7 is the error-correction one.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[10]
            , (LayoutSearchDealHeaderBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.mb.library.ui.widget.updownwidget.JClassicsFooter) bindings[9]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // Registers the header as a child, so changes it reports reach onFieldChange as local
        // field 0.
        setContainedBinding(this.searchHeader);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Drops the tag that mapBindings read to place the root in slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2); the header is refreshed by calling its own invalidateAll
                // rather than through flag 0.
                mDirtyFlags = 0x2L;
        }
        searchHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true when this binding has any dirty bit, or else when the header reports
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (searchHeader.hasPendingBindings()) {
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
        // The header gets the same owner, so its observers share this fragment binding's
        // lifecycle.
        searchHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed. Other ids fall through and report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchHeader((LayoutSearchDealHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchHeader(LayoutSearchDealHeaderBinding header, int fieldId) {
        // Field id 0 from the header sets flag 0x1 and returns true so a rebind is scheduled.
        // Other field ids are ignored.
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
            // Flags are reset first, so a change raised while the header executes marks a new pass
            // instead of being lost.
            mDirtyFlags = 0;
        }
        // The header's pending bindings are the only work, because this layout has no expressions
        // of its own.
        executeBindingsOn(searchHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchHeader
        flag 1 (0x2L): null
    flag mapping end*/
}
