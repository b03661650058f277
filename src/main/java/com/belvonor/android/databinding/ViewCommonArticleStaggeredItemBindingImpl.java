/*
 * Builds the staggered card binding from an inflated root view. The public constructor maps the
 * layout's views into an array of eight slots, and the private constructor casts each slot into
 * the base class fields. The layout declares no variables and observes no fields, so the only
 * state is mDirtyFlags. invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it. Construction ends with invalidateAll, so a first rebind is requested even though it
 * changes no view.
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
 * Binds view_common_article_staggered_item: a layout with no variables or expressions, so binding only clears the dirty bit.
 */
public class ViewCommonArticleStaggeredItemBindingImpl extends ViewCommonArticleStaggeredItemBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so ids
        // start at 1. The last slot, 7, sets the array size of 8 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivPicture, 1);
        sViewsWithIds.put(R.id.ivType, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.user_view, 4);
        sViewsWithIds.put(R.id.username, 5);
        sViewsWithIds.put(R.id.tvPraiseCount, 6);
        sViewsWithIds.put(R.id.tvArtileWidthLayout, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewCommonArticleStaggeredItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and places each view by the slot
        // sViewsWithIds gives its id. The size 8 must stay one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewCommonArticleStaggeredItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by index, not in field order. tvPraiseCount sits at slot 6 and userView
        // at slot 4, yet they are the fourth and fifth arguments. Zero observed fields matches
        // onFieldChange never handling one.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.CheckedTextView) bindings[6]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked the root for mapping. setRootTag then links the root view to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set every bit of mDirtyFlags before this body ran. This call
        // narrows it to bit 0 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used because no variable can dirty the binding. Any nonzero value
                // means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules the pending bindings for a later frame instead of running them now.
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

    /**
     * Returns true for any id and keeps no value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags under the same lock used by invalidateAll. There is no expression
            // to evaluate after it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
