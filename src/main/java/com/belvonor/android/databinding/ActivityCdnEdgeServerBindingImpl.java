/*
 * Concrete data binding for the CDN edge server layout. A static table maps each view id to a
 * slot, and mapBindings walks the root to fill a 12-slot array: slot 0 is the root
 * ConstraintLayout and slots 1 to 11 are the ids in the table. The constructor casts the slots
 * into the order the base class expects. The layout has no variables, so setVariable stores
 * nothing, onFieldChange reports no change, and executeBindings only clears the dirty flags that
 * invalidateAll sets.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityCdnEdgeServerBindingImpl extends ActivityCdnEdgeServerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is left out of this table because it holds the root view, cast below as
        // mboundView0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(au.com.belvonor.android.R.id.title_bar, 1);
        // This slot is keyed by the id from the androidx.media R class, not the app's own R class.
        sViewsWithIds.put(androidx.media.R.id.title, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_back, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.btn_share, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.title_address_api2, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.address_api2, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.title_address_wsapi, 7);
        sViewsWithIds.put(au.com.belvonor.android.R.id.address_wsapi, 8);
        sViewsWithIds.put(au.com.belvonor.android.R.id.address_image_cache, 9);
        sViewsWithIds.put(au.com.belvonor.android.R.id.address_analytics, 10);
        sViewsWithIds.put(au.com.belvonor.android.R.id.address_public, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCdnEdgeServerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root plus the eleven ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityCdnEdgeServerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means no observable is watched, which is why onFieldChange always returns
        // false. Each index matches the table; for example, address_analytics was put at 10, so
        // bindings[10] becomes addressAnalytics.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.RelativeLayout) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag from the inflated layout is cleared, then setRootTag records this binding
        // on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One flag bit is enough because no variables or observables have their own bits.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no layout variables, so nothing is stored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing needs binding, so clearing the flags is all it does; after that,
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
