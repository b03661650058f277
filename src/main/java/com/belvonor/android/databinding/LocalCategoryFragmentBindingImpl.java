/*
 * Binds a fragment layout whose SmartRefreshLayout root sits in slot 0 and whose six other views
 * are found by id. mapBindings fills a 7-slot array, and the constructor hands the typed views to
 * the superclass. No variables exist, so the dirty-flag methods only schedule and clear one
 * rebind.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.yalantis.ucrop.R;

public class LocalCategoryFragmentBindingImpl extends LocalCategoryFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The content id comes from the imported R class while the other five ids are written
        // fully qualified; slot 0, the root, is filled from its binding tag, not from this map.
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(au.com.belvonor.android.R.id.app_bar, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.category, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.recycler_view, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.custom_loading_bar, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.smart_footer, 6);
    }

    public LocalCategoryFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus the six ids mapped to 1 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LocalCategoryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked; each cast follows its slot's layout type and throws
        // ClassCastException on a mismatch.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.draleren.expressnews.pribenex.main.explore.ExploreCategoryLayout) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (com.mb.library.ui.widget.CustomLoadingBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.mb.library.ui.widget.updownwidget.JClassicsFooter) bindings[6]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            );
        // Clears the root's binding tag once mapBindings has used it.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and asks for a first rebind.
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
        // Reports success for every variableId while storing nothing.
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
            // Only resets the flags; there is no data to write into the views.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll lowers it to 0x1 and
     * executeBindings to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
