/*
 * Concrete binding of the content-list layout. The constructor has mapBindings collect a six-slot
 * array, binds the included filter bar and result filter from their root views and passes all of
 * them to the base in its parameter order. There are no variables or observed fields, so
 * mDirtyFlags only records whether executeBindings has run since the last invalidateAll.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Binds activity_sp_content_list: no variables; the included filter bar and result filter are view
 * bindings made from their roots.
 */
public class ActivitySpContentListBindingImpl extends ActivitySpContentListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes are registered with the runtime; slots 1 and 3 are bound by hand in the
        // constructor.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; these ids take slots 1 to 5.
        sViewsWithIds.put(R.id.filter_bar, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
        sViewsWithIds.put(R.id.result_filter, 3);
        sViewsWithIds.put(R.id.title_bar, 4);
        sViewsWithIds.put(R.id.drawer_layout, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySpContentListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySpContentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in base order: slot 1 filter bar, 2 container, 3 result filter, 4 title
        // bar, 5 drawer.
        super(bindingComponent, root, 0
            , LayoutSpFilterBinding.bind((View) bindings[1])
            , (android.widget.FrameLayout) bindings[2]
            , LayoutSpResultFilterBinding.bind((View) bindings[3])
            , (com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout) bindings[4]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[5]
            );
        // Slot 0 is the root LinearLayout; its tag is cleared before setRootTag records this
        // binding on the root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding pending and schedules a rebind after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field's all-ones initializer has already run before the constructor body
                // gets here, so this 1 replaces it; any non-zero value means pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while executeBindings has not yet cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bindings to apply; clearing the flags is the whole effect.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
