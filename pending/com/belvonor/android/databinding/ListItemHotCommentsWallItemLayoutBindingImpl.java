/*
 * Binds a list-item layout by looking its views up once into a 23-slot array and handing them to
 * the superclass as typed fields. Three of those slots are wrapped as bindings of included
 * layouts. The layout declares no variables, so invalidateAll, hasPendingBindings and
 * executeBindings only raise and clear one dirty bit and push no data into views. Callers use the
 * public constructor, which maps the views before the private one consumes the array.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ListItemHotCommentsWallItemLayoutBindingImpl extends ListItemHotCommentsWallItemLayoutBinding  {

    /**
     * Null, so no slot is filled through include declarations; the three included layouts are
     * found by id in sViewsWithIds and wrapped in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 to 2 are not listed here,
        // and mapBindings fills them from the views' binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_comment_item_extra, 3);
        sViewsWithIds.put(R.id.layout_comments_pics_layout, 4);
        sViewsWithIds.put(R.id.layout_reply_pics_layout, 5);
        sViewsWithIds.put(R.id.top_divider, 6);
        sViewsWithIds.put(R.id.image_item_avatar, 7);
        sViewsWithIds.put(R.id.item_name, 8);
        sViewsWithIds.put(R.id.item_comment, 9);
        sViewsWithIds.put(R.id.item_reply_comment, 10);
        sViewsWithIds.put(R.id.layout_deal_info, 11);
        sViewsWithIds.put(R.id.image_item_deal_pic, 12);
        sViewsWithIds.put(R.id.item_deal_desc, 13);
        sViewsWithIds.put(R.id.item_time, 14);
        sViewsWithIds.put(R.id.layout_share_info, 15);
        sViewsWithIds.put(R.id.layout_comments_info, 16);
        sViewsWithIds.put(R.id.tv_comment_num, 17);
        sViewsWithIds.put(R.id.layout_like_info, 18);
        sViewsWithIds.put(R.id.image_like, 19);
        sViewsWithIds.put(R.id.tv_like_num, 20);
        sViewsWithIds.put(R.id.item_divider, 21);
        sViewsWithIds.put(R.id.bottom_divider, 22);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ListItemHotCommentsWallItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the array size, one more than the highest slot (22) put in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ListItemHotCommentsWallItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields tracked, which matches onFieldChange handling
        // none. Each cast must match the view type declared in the layout or construction throws
        // ClassCastException. Slots 3, 4 and 5 each get a binding only when their view was found,
        // otherwise null is passed; slots 4 and 5 are two separate includes bound with the same
        // pics-layout class.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[22]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , bindings[3] != null ? CommentItemExtraBinding.bind((View) bindings[3]) : null
            , (android.widget.LinearLayout) bindings[16]
            , bindings[4] != null ? ListItemHotCommentsWallChildPicsLayoutBinding.bind((View) bindings[4]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , bindings[5] != null ? ListItemHotCommentsWallChildPicsLayoutBinding.bind((View) bindings[5]) : null
            , (android.widget.LinearLayout) bindings[15]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            );
        // Clears the binding tags mapBindings read from these views, so they are not taken as
        // binding markers again.
        this.contentLayout.setTag(null);
        this.itemLayout.setTag(null);
        // Slot 1 is held only here because the superclass constructor has no parameter for it.
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        // Runs after the mDirtyFlags initializer, so the all-ones start value becomes 0x1 and a
        // first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every method here reads or writes mDirtyFlags under the instance lock, so a request on
        // one thread and executeBindings on another see one value.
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
        // Returns true for any variableId and stores nothing, since the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0 in the constructor), so no field change
        // ever marks the binding dirty.
        return false;
    }

    @Override
        protected void executeBindings() {
        // With nothing to push into views, the rebind only resets the flags, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; any nonzero value means a rebind is pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
