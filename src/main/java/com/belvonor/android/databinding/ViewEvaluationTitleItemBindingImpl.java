/*
 * Connects the views of view_evaluation_title_item to the title, subtitle and text colour
 * variables and applies all three in one pass. Each setter stores its value, sets the shared dirty
 * bit under the object's lock and requests a rebind. executeBindings then takes and clears the
 * flags under the same lock and writes all three values to the two text views. The text colours
 * that the layout gave the views are captured at construction, so a later empty colour can restore
 * them.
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
 * Binds view_evaluation_title_item: the title, subtitle and text colour variables go to the two texts when bindings execute.
 */
public class ViewEvaluationTitleItemBindingImpl extends ViewEvaluationTitleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 hold the title, image and subtitle, and slot 0 is the root container, hence
        // four slots in mapBindings.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.ivTitleImage, 2);
        sViewsWithIds.put(R.id.tv_sub_title, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.content.res.ColorStateList mDefaultTitleColors;
    @NonNull
    private final android.content.res.ColorStateList mDefaultSubTitleColors;

    public ViewEvaluationTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewEvaluationTitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Runs before any binding pass can change the colours, so the saved values are the
        // layout's own and not an override.
        this.mDefaultTitleColors = tvTitle.getTextColors();
        this.mDefaultSubTitleColors = tvSubTitle.getTextColors();
        setRootTag(root);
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
        // The variables are set through their setters.
        return false;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            // All three variables share bit 0x1, so setting any one of them rewrites the title,
            // subtitle and colour together.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setSubTitle(@Nullable String subTitle) {
        this.mSubTitle = subTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setTextColor(@Nullable String textColor) {
        this.mTextColor = textColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock means that a setter called during this pass sets
            // the bit again and gets its own rebind, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        tvTitle.setText(mTitle);
        tvSubTitle.setText(mSubTitle);
        // Example: a subtitle of null or "" gives GONE, while " " (one space) is not empty for
        // TextUtils and stays VISIBLE.
        tvSubTitle.setVisibility(android.text.TextUtils.isEmpty(mSubTitle) ? View.GONE : View.VISIBLE);
        if (!android.text.TextUtils.isEmpty(mTextColor)) {
            // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or names like "red"; any
            // other non-empty string throws IllegalArgumentException here, during the binding
            // pass.
            int color = android.graphics.Color.parseColor(mTextColor);
            tvTitle.setTextColor(color);
            tvSubTitle.setTextColor(color);
        } else {
            // Restores the ColorStateLists saved in the constructor, so clearing the colour undoes
            // an earlier override, including any state-dependent colours.
            tvTitle.setTextColor(mDefaultTitleColors);
            tvSubTitle.setTextColor(mDefaultSubTitleColors);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
