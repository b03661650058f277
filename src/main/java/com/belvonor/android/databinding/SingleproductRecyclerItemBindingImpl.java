/*
 * Concrete binding for singleproduct_recycler_item. Its public constructor calls mapBindings to
 * walk the inflated tree into a 26-slot array, using sViewsWithIds to place views that have ids;
 * the private constructor then casts each slot into the base-class fields. No variables or
 * observable fields are handled, so the rebind cycle only moves a dirty flag. invalidateAll sets
 * the flag and requests a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is set, all under a lock on the instance.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import au.com.belvonor.android.R;

public class SingleproductRecyclerItemBindingImpl extends SingleproductRecyclerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are registered, so the rank layout is mapped as a plain view in slot
        // 2 and bound separately in the constructor.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, e.g. imgAward goes to slot 6 and
        // becomes awardImage. Slots 0 and 1 are not listed: 0 holds the root and 1 the
        // PercentRelativeLayout that has no id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_rank, 2);
        sViewsWithIds.put(R.id.singleproduct_img, 3);
        sViewsWithIds.put(R.id.select_indicator, 4);
        sViewsWithIds.put(R.id.single_product_status, 5);
        sViewsWithIds.put(R.id.imgAward, 6);
        sViewsWithIds.put(R.id.ll_msg, 7);
        sViewsWithIds.put(R.id.singleproduct_price, 8);
        sViewsWithIds.put(R.id.item_list_price, 9);
        sViewsWithIds.put(R.id.txt_down_persent, 10);
        sViewsWithIds.put(R.id.ll_title, 11);
        sViewsWithIds.put(R.id.singleproduct_description, 12);
        sViewsWithIds.put(R.id.item_discount_desc, 13);
        sViewsWithIds.put(R.id.ll_other, 14);
        sViewsWithIds.put(R.id.singleproduct_store, 15);
        sViewsWithIds.put(R.id.singleproduct_view_num_time, 16);
        sViewsWithIds.put(R.id.txt_time, 17);
        sViewsWithIds.put(R.id.txt_time_down, 18);
        sViewsWithIds.put(R.id.ll_user, 19);
        sViewsWithIds.put(R.id.user_icon, 20);
        sViewsWithIds.put(R.id.user_name, 21);
        sViewsWithIds.put(R.id.layout_trending_info, 22);
        sViewsWithIds.put(R.id.tv_store, 23);
        sViewsWithIds.put(R.id.layout_up_info, 24);
        sViewsWithIds.put(R.id.item_up_value, 25);
    }
    // views
    @NonNull
    private final PercentRelativeLayout mboundView1;

    public SingleproductRecyclerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the slot count, indices 0 through 25, which matches the highest index put in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private SingleproductRecyclerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched to the base constructor by position: bindings[13] (item_discount_desc)
        // becomes discountDesc and bindings[0], the root, becomes contentLayout. The 0 passed as
        // the local field count matches onFieldChange tracking nothing.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (com.mb.library.ui.widget.StrikeThroughTextView) bindings[9]
            , (android.widget.TextView) bindings[25]
            , (bindings[2] != null) ? LayoutRankBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[7]
            , (com.mb.library.ui.widget.layout.WrapParentLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (com.mb.library.ui.widget.TimeDownView) bindings[18]
            , (com.mb.library.ui.widget.CircleImageView) bindings[20]
            , (android.widget.TextView) bindings[21]
            );
        // Slot 1 gets only a private field. setTag(null) on it and on the root clears the tags
        // used while mapping.
        this.mboundView1 = (PercentRelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.contentLayout.setTag(null);
        // Links root to this binding so the binding can be found from the view later.
        setRootTag(root);
        // Leaves the instance with a pending rebind from the start.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag set here, and any nonzero value counts as pending.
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
        // Nothing is stored for any variableId, and true is returned regardless.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, executing bindings only clears the flags;
        // hasPendingBindings then returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
