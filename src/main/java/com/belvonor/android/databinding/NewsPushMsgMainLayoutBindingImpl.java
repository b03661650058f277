/*
 * Concrete subclass that maps a view tree onto the ten fields of NewsPushMsgMainLayoutBinding. The
 * public constructor runs mapBindings over an eleven-slot array using the id table built in the
 * static block. The private constructor casts slots 1 to 10 into the superclass fields and keeps
 * slot 0 as the RelativeLayout root. No fields are observed, so the only state is one dirty-flag
 * word: invalidateAll sets bit 0x1 and requests a rebind, and executeBindings just clears it
 * because nothing is bound.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import au.com.belvonor.android.R;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewsPushMsgMainLayoutBindingImpl extends NewsPushMsgMainLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has no include tags, so mapBindings receives null here.
        sIncludes = null;
        // Each id gets an array index from 1 to 10; index 0 is the root, which is why mapBindings
        // is given 11 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top, 1);
        sViewsWithIds.put(au.com.belvonor.android.R.id.tool_bar, 2);
        sViewsWithIds.put(au.com.belvonor.android.R.id.search, 3);
        sViewsWithIds.put(au.com.belvonor.android.R.id.indicator, 4);
        sViewsWithIds.put(au.com.belvonor.android.R.id.subscribe, 5);
        sViewsWithIds.put(au.com.belvonor.android.R.id.view_pager, 6);
        sViewsWithIds.put(au.com.belvonor.android.R.id.bubble_subscribe_tips, 7);
        sViewsWithIds.put(au.com.belvonor.android.R.id.rl_open_msg_toast, 8);
        sViewsWithIds.put(au.com.belvonor.android.R.id.txt_open, 9);
        // img_cancle goes to slot 10, which becomes the imgCancel field.
        sViewsWithIds.put(au.com.belvonor.android.R.id.img_cancle, 10);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public NewsPushMsgMainLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NewsPushMsgMainLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, so onFieldChange always returns false.
        // Arguments follow the superclass parameter order, not slot order: for example, slot 7
        // becomes bubbleSubscribeTips and slot 1 becomes top.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[7]
            , (ImageView) bindings[10]
            , (MagicIndicator) bindings[4]
            , (LinearLayout) bindings[8]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[5]
            , (RelativeLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[9]
            , (ViewPager) bindings[6]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this binding uses.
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
            // With nothing to bind, a pass only resets the flag, after which hasPendingBindings
            // reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
