/*
 * Binds a native ad item laid out in a card, with no binding variables. The constructor maps six
 * slots, passes five ad views to the superclass and keeps the card root itself. The only state is
 * the dirty flag, which invalidateAll sets and executeBindings clears without binding anything.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ItemPribeNexExploreAdBindingImpl extends ItemPribeNexExploreAdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids get slots 1 to 5 in this order and the card root takes slot 0, hence the size 6
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.unified_native_ad, 1);
        sViewsWithIds.put(R.id.ad_media, 2);
        sViewsWithIds.put(R.id.ad_headline, 3);
        sViewsWithIds.put(R.id.tag_ad, 4);
        sViewsWithIds.put(R.id.ad_advertiser, 5);
    }

    // views
    @NonNull
    private final androidx.cardview.widget.CardView root;

    public ItemPribeNexExploreAdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemPribeNexExploreAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's order: slot 5 (ad_advertiser) first, then slots 3, 2
        // and 4, and finally slot 1, the NativeAdView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.gms.ads.nativead.MediaView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.gms.ads.nativead.NativeAdView) bindings[1]
            );
        // The constructor parameter named root shadows this field, so this.root is the card from
        // slot 0, while setRootTag below gets the View argument.
        this.root = (androidx.cardview.widget.CardView) bindings[0];
        this.root.setTag(null);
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
            // True whenever any bit is set, so after construction it stays true until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
