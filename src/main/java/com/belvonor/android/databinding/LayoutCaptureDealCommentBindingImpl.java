/*
 * Data-binding implementation for a layout of fifteen views under a NestedScrollView root. The
 * static table maps each view id to a slot in the array that mapBindings fills. The private
 * constructor passes slots 1 to 15 to the superclass and keeps slot 0 as the root. No variables or
 * observable fields are bound, so the dirty-flag cycle of invalidateAll, requestRebind and
 * executeBindings only sets and clears one bit.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutCaptureDealCommentBindingImpl extends LayoutCaptureDealCommentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each value is the index in the mapBindings result where that view lands; the constructor
        // reads bindings[1] to bindings[15] by these same numbers, so changing an entry here needs
        // the matching cast changed there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(au.com.belvonor.android.R.id.llRoot, 1);
        sViewsWithIds.put(au.com.belvonor.android.R.id.userAvatar, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvUserName, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.llDegree, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.ivDegree, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvDegree, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.uetContent, 7);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvPraiseNum, 8);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvReply, 9);
        sViewsWithIds.put(au.com.belvonor.android.R.id.uetOriginalContent, 10);
        sViewsWithIds.put(au.com.belvonor.android.R.id.ivDealPic, 11);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvDealTitle, 12);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvDealLightSpot, 13);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tvPrompt, 14);
        sViewsWithIds.put(au.com.belvonor.android.R.id.ivQRCode, 15);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollRoot;

    public LayoutCaptureDealCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array length: slot 0 for the root plus the fifteen ids above; a smaller number
        // would leave no room for index 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutCaptureDealCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belvonor.base.widget.FixedAspectRatioImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (com.draleren.expressnews.pribenex.view.UgcEditText) bindings[7]
            , (com.draleren.expressnews.pribenex.view.UgcEditText) bindings[10]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[2]
            );
        // Slot 0 holds the root itself, so this cast assumes the inflated layout's top view is a
        // NestedScrollView.
        this.scrollRoot = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag left on the root view after mapping.
        this.scrollRoot.setTag(null);

        // Stores this binding on the root view so it can later be looked up from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules a first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // invalidateAll narrows the all-ones starting value to bit 0, the only flag this
                // binding uses.
                mDirtyFlags = 0x1L;
        }
        // The flag is written under the lock before the rebind is requested, so hasPendingBindings
        // already reports true when the request goes out.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings, which is the only method
            // here that zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variableId is reported as set and the value is not stored, since this class has no
        // field to hold it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags; there are no expressions to evaluate, so a rebind leaves the
            // views unchanged.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
