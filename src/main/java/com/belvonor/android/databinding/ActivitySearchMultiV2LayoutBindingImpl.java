/*
 * Concrete binding for the search screen layout: it collects six views in one pass and forwards
 * binding work to the included title's data binding. mapBindings fills the slots from the include
 * table, with the title under the content column, and from the id table. The constructor casts the
 * slots, wraps the filter panel with its view binding's bind, and registers the title as
 * contained. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also
 * act on the title binding, so callers need only drive this object.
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
 * Binds activity_search_multi_v2_layout: no variables; the root drawer, the included keyword title
 * (a data-binding layout), the included filter panel (a view binding), the tab strip and the pager.
 */
public class ActivitySearchMultiV2LayoutBindingImpl extends ActivitySearchMultiV2LayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // slot 0 the drawer (root), 1 the content column, 2 the title (included), 3 the filters, 4 the strip, 5 the pager
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include lives inside slot 1, the content column, and is mapped to slot 2 as a
        // layout_search_title_for_result binding.
        sIncludes.setIncludes(1, new String[] {"layout_search_title_for_result"}, new int[] {2},
                new int[] {R.layout.layout_search_title_for_result});
        sViewsWithIds = new SparseIntArray();
        // The filter panel is found as a plain view by id and wrapped in the constructor, since it
        // is a view binding rather than a data-binding include.
        sViewsWithIds.put(R.id.layout_search_filter_all, 3);
        sViewsWithIds.put(R.id.magic_indicator, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivitySearchMultiV2LayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root, content column, title, filters, strip, pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivitySearchMultiV2LayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one local observable field; onFieldChange ignores any change to it.
        super(bindingComponent, root, 1
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , LayoutSearchFilterAllBinding.bind((View) bindings[3])
            , (LayoutSearchTitleForResultBinding) bindings[2]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            );
        // drawer is the root; clearing its tag and the column's removes the layout tags
        // mapBindings read, before setRootTag stores this binding.
        this.drawer.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registers the title as a child binding of this one.
        setContainedBinding(this.layoutSearchTitleForResult);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 stands for all; no other bit is set here, since onFieldChange reports no
            // changes.
            mDirtyFlags = 0x2L;
        }
        // Invalidates the title too, so a full rebind reaches it.
        layoutSearchTitleForResult.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending when only the title has work.
        return layoutSearchTitleForResult.hasPendingBindings();
    }

    /**
     * Returns true for every variableId and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the title's LiveData observation shares this lifecycle.
        layoutSearchTitleForResult.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any change, so field changes set no dirty bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the title's pending bindings right after clearing this binding's flags.
        executeBindingsOn(layoutSearchTitleForResult);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until invalidateAll in the
     * constructor replaces the value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
