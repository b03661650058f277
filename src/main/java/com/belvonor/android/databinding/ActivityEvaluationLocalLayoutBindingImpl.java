/*
 * Wires the inflated local evaluation screen into the base fields and keeps its three included
 * filter bindings (city, category, store) in step with it. The constructor has mapBindings fill a
 * 13-slot array laid out by sIncludes and sViewsWithIds. It then hands the slots to the base
 * constructor, registers each include as contained and calls invalidateAll. mDirtyFlags is read
 * and written under the object's lock. Invalidation, pending checks, lifecycle owner and
 * executeBindings are each forwarded to all three includes in a fixed city, category, store order.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import au.com.belvonor.android.R;

/**
 * Binds activity_evaluation_local_layout: a layout with no variables or expressions, so binding forwards invalidation, lifecycle and rebinding to its included bindings.
 */
public class ActivityEvaluationLocalLayoutBindingImpl extends ActivityEvaluationLocalLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // One view, slot 8 (flFilterLayout), holds all three includes; the city, category and
        // store bindings take slots 1, 2 and 3 in that order.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(8, new String[] {"view_evaluation_local_city_filter_layout", "view_evaluation_local_category_filter_layout", "view_evaluation_local_store_filter_layout"}, new int[] {1, 2, 3}, new int[] {R.layout.view_evaluation_local_city_filter_layout, R.layout.view_evaluation_local_category_filter_layout, R.layout.view_evaluation_local_store_filter_layout});
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 7 hold the city, category, store and sort tabs in that order; slots 9 to 12
        // follow for the sort panel and lists.
        sViewsWithIds.put(R.id.ctvlCityLayout, 4);
        sViewsWithIds.put(R.id.ctvlCategoryLayout, 5);
        sViewsWithIds.put(R.id.ctvlStoreLayout, 6);
        sViewsWithIds.put(R.id.ctvlSortLayout, 7);
        sViewsWithIds.put(R.id.rl_filter_sort_layout, 9);
        sViewsWithIds.put(R.id.sort_filter_recycler_view, 10);
        sViewsWithIds.put(R.id.refresh_layout, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityEvaluationLocalLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityEvaluationLocalLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes its arguments alphabetically, so the slots are reordered here.
        // ctvlCategoryLayout is bindings[5] while ctvlCityLayout is bindings[4], and the includes
        // arrive as 2, 1, 3. The 3 is the local field count.
        super(bindingComponent, root, 3
            , (com.draleren.expressnews.widget.CenterTabViewLayout) bindings[5]
            , (com.draleren.expressnews.widget.CenterTabViewLayout) bindings[4]
            , (com.draleren.expressnews.widget.CenterTabViewLayout) bindings[7]
            , (com.draleren.expressnews.widget.CenterTabViewLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (ViewEvaluationLocalCategoryFilterLayoutBinding) bindings[2]
            , (ViewEvaluationLocalCityFilterLayoutBinding) bindings[1]
            , (ViewEvaluationLocalStoreFilterLayoutBinding) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            );
        // Slot 0 is the root LinearLayout, kept private.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root and flFilterLayout have no entry in sViewsWithIds, so they are found through
        // their tags, which are cleared once mapped.
        this.flFilterLayout.setTag(null);
        // Makes this binding the container of each include, in slot order: city, category, store.
        setContainedBinding(this.llFilterCityViewBinding);
        setContainedBinding(this.llFilterCategoryViewBinding);
        setContainedBinding(this.llFilterStoreViewBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x8, above the three bits onFieldChange uses, then invalidates
                // each include so all four rebind together.
                mDirtyFlags = 0x8L;
        }
        llFilterCityViewBinding.invalidateAll();
        llFilterCategoryViewBinding.invalidateAll();
        llFilterStoreViewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the includes in city, category, store order and returns at the first with pending
        // work, even if this binding's own flags are zero.
        if (llFilterCityViewBinding.hasPendingBindings()) {
            return true;
        }
        if (llFilterCategoryViewBinding.hasPendingBindings()) {
            return true;
        }
        if (llFilterStoreViewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Stores the owner here first, then gives the same owner to each include so the filters
        // share the screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        llFilterCityViewBinding.setLifecycleOwner(lifecycleOwner);
        llFilterCategoryViewBinding.setLifecycleOwner(lifecycleOwner);
        llFilterStoreViewBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local fields 0, 1 and 2 set bits 0x1, 0x2 and 0x4, and only when the reported field id
        // is 0. For example, field 2 with id 0 turns flags 0x0 into 0x4 and returns true; any
        // other case returns false.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run, so anything flagged while they rebind
            // waits for the next pass.
            mDirtyFlags = 0;
        }
        // Includes rebind in the order they were registered: city, category, store.
        executeBindingsOn(llFilterCityViewBinding);
        executeBindingsOn(llFilterCategoryViewBinding);
        executeBindingsOn(llFilterStoreViewBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
