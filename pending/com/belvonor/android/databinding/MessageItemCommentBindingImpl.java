/*
 * Binds a message-comment item layout: mapBindings fills a 16-slot view array once, and the
 * constructor passes its entries to the superclass as typed fields. Slots 2 and 3 are wrapped in
 * bindings of included layouts. No variables or observable fields exist, so the dirty-flag methods
 * only raise and clear a single pending bit.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class MessageItemCommentBindingImpl extends MessageItemCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 are not listed; mapBindings fills them from binding tags, with the
        // ConstraintLayout root in 0 and a LinearLayout in 1.
        sViewsWithIds.put(R.id.layout_comment_pic, 2);
        sViewsWithIds.put(R.id.layout_old_comment, 3);
        sViewsWithIds.put(R.id.item_icon, 4);
        sViewsWithIds.put(R.id.img_red, 5);
        sViewsWithIds.put(R.id.ll_title, 6);
        sViewsWithIds.put(R.id.user_name, 7);
        sViewsWithIds.put(R.id.item_todo, 8);
        sViewsWithIds.put(R.id.rl_comment_msg, 9);
        sViewsWithIds.put(R.id.imgv_more, 10);
        sViewsWithIds.put(R.id.msg_content, 11);
        sViewsWithIds.put(R.id.ll_res, 12);
        sViewsWithIds.put(R.id.img_res, 13);
        sViewsWithIds.put(R.id.txt_res_title, 14);
        sViewsWithIds.put(R.id.msg_time, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public MessageItemCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots cover indices 0 to 15, where 15 is the highest id mapping, msg_time.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MessageItemCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the type declared in the layout or construction throws
        // ClassCastException; the two included layouts get a binding only when their view was
        // found, otherwise null.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[4]
            , (android.widget.TextView) bindings[8]
            , bindings[2] != null ? LayoutCommentPicBinding.bind((android.view.View) bindings[2]) : null
            , bindings[3] != null ? LayoutOldCommentBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (com.mb.library.ui.widget.user.view.UserNameInfoContainer) bindings[6]
            , (com.draleren.expressnews.pribenex.view.UgcEditText) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            );
        // Removes the binding tag mapBindings used to locate this view.
        this.contentLayout.setTag(null);
        // The root in slot 0 is kept here because the superclass constructor takes no parameter
        // for it.
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and schedules the first rebind.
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
            // Any nonzero value counts as pending, including the all-ones value set before the
            // constructor body runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId without storing it, as no variables are declared.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero tracked fields, no field change can dirty the binding.
        return false;
    }

    @Override
        protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, so hasPendingBindings turns false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * Every method that touches this field does so under the instance lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
