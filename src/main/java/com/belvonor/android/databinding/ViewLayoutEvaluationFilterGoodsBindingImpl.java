/*
 * Turns an inflated filter panel into a binding. It matches the nineteen identified views plus the
 * root container into an array and passes them to the base class in slot order, each cast to its
 * widget type. The constructor then tags the root and schedules one binding pass, after which
 * hasPendingBindings turns false.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Data-binding implementation for view_layout_evaluation_filter_goods, the goods filter panel;
 * it declares no variables, so binding only clears the dirty flag.
 */
public class ViewLayoutEvaluationFilterGoodsBindingImpl extends ViewLayoutEvaluationFilterGoodsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array; slot 0 is the root, so these nineteen
        // entries plus the root give the array size of 20 passed to mapBindings.
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.header_layout, 2);
        sViewsWithIds.put(R.id.header_text, 3);
        sViewsWithIds.put(R.id.close_button, 4);
        sViewsWithIds.put(R.id.content_layout, 5);
        sViewsWithIds.put(R.id.filter_progress_loading, 6);
        sViewsWithIds.put(R.id.filter_rl_category, 7);
        sViewsWithIds.put(R.id.filter_rl_goods, 8);
        sViewsWithIds.put(R.id.filter_rl_store, 9);
        sViewsWithIds.put(R.id.filter_tclv_category, 10);
        sViewsWithIds.put(R.id.filter_tclv_goods, 11);
        sViewsWithIds.put(R.id.filter_tclv_store, 12);
        sViewsWithIds.put(R.id.reset_button, 13);
        sViewsWithIds.put(R.id.confirm_button, 14);
        sViewsWithIds.put(R.id.category_label, 15);
        sViewsWithIds.put(R.id.brand_label, 16);
        sViewsWithIds.put(R.id.price_label, 17);
        sViewsWithIds.put(R.id.footer_text, 18);
        sViewsWithIds.put(R.id.store_filter_expander, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewLayoutEvaluationFilterGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A view carrying one of these ids must be of the widget type it is cast to below, or this
        // constructor throws ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ViewLayoutEvaluationFilterGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor's parameters: slot 1 (the title text)
        // comes first and slot 19 (the expander image) last, with the three tag clouds in slots 10
        // to 12.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[10]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[11]
            , (com.ns.developer.tagview.widget.TagCloudLinkView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag once the views are mapped, before setRootTag records this
        // binding on the root.
        this.mboundView0.setTag(null);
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
            // The flags start all ones, so the binding counts as pending from creation until the
            // first pass; the constructor's invalidateAll narrows them to 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and returns true without storing a value, as there is nothing to
        // bind.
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
            // Resetting to 0 is the whole binding pass; after it, hasPendingBindings returns false
            // until invalidateAll sets 0x1 again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
