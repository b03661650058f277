/*
 * Concrete data binding for the search index layout. Static tables tell mapBindings where each
 * view goes in a four-slot array: slot 0 is the root LinearLayout, slot 1 the included search
 * title, and slots 2 and 3 the indicator and pager found by id. The constructor passes those slots
 * to the base class, registers the included binding and marks everything dirty. The layout
 * declares no variables of its own, so binding work is clearing dirty flags and forwarding
 * execution, invalidation, pending checks and the lifecycle owner to the included title binding.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActivitySearchIndexLayoutBindingImpl extends ActivitySearchIndexLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 4 is the number of binding slots and must equal the count passed to mapBindings in
        // the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // An include found under slot 0 with the tag layout_search_title is bound as its own
        // layout and stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_search_title"},
            new int[] {1},
            new int[] {R.layout.layout_search_title});
        // These views are found by id rather than by binding tag: the magic indicator goes to slot
        // 2 and the view pager to slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.magic_indicator, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public ActivitySearchIndexLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns an Object array of length 4, filled
        // according to sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySearchIndexLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the included search title is the one observed field,
        // with local field id 0.
        super(bindingComponent, root, 1
            , (MagicIndicator) bindings[2]
            , (LayoutSearchTitleBinding) bindings[1]
            , (SlideBackCompatibleViewPager) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // mapBindings has already read the root's tag, so the tag is cleared here.
        this.rootLayout.setTag(null);
        // Registers the included binding as a child, so this binding can forward invalidation and
        // execution to it.
        setContainedBinding(this.searchTitle);
        setRootTag(root);
        // Schedules the first bind pass for this binding and its child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is a bit separate from the search-title bit 0x1L, so any nonzero value
                // means a pass is pending; the child is invalidated as well.
                mDirtyFlags = 0x2L;
        }
        searchTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first under the lock; after that, pending work in the included
            // title also counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (searchTitle.hasPendingBindings()) {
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included title observes the same lifecycle owner as this binding.
        searchTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included search title, the only field counted in the constructor;
        // any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onSearchTitleChanged((LayoutSearchTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onSearchTitleChanged(LayoutSearchTitleBinding SearchTitle, int fieldId) {
        switch (fieldId) {
            // Only field id 0 from the title sets bit 0x1L and returns true; other field ids leave
            // the flags as they are and return false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the work runs, so a change that arrives during execution
            // sets new bits and triggers another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(searchTitle);
    }
    // dirty flags: 0x1L marks a change in the included search title
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
