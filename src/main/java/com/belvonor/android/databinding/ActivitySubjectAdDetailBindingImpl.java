/*
 * Binds the subject ad detail layout, rooted in a RelativeLayout, and keeps one included refresh
 * layout in step with it. mapBindings fills a 15-slot array from the includes table and the id
 * map, and the constructor casts the slots into the superclass fields. The
 * SmartRefreshLayoutBinding is local field 0: invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings each pass through to it. A change it reports sets bit 0x1 of pendingBits,
 * invalidateAll sets it to 0x2, and executeBindings clears every bit.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ActivitySubjectAdDetailBindingImpl extends ActivitySubjectAdDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        // 15 binding slots in all; setIncludes on slot 0 records that the root holds one include,
        // smart_refresh_layout, whose binding goes in slot 2.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        includedLayouts.setIncludes(0, 
            new String[] {"smart_refresh_layout"},
            new int[] {2},
            new int[] {R.layout.smart_refresh_layout});
        viewIdMap = new android.util.SparseIntArray();
        // Id-to-slot map; slot 2 is absent because the include fills it, and slot 0 is the root.
        viewIdMap.put(R.id.layout_magic, 1);
        viewIdMap.put(R.id.layoutTitleAd, 3);
        viewIdMap.put(R.id.img_btn_back, 4);
        viewIdMap.put(R.id.txtTitle, 5);
        viewIdMap.put(R.id.txtTitle2, 6);
        viewIdMap.put(R.id.img_btn_share, 7);
        viewIdMap.put(R.id.title_content_layout, 8);
        viewIdMap.put(R.id.title_image_btn_back, 9);
        viewIdMap.put(R.id.title_text, 10);
        viewIdMap.put(R.id.title_text2, 11);
        viewIdMap.put(R.id.title_image_btn_more, 12);
        viewIdMap.put(R.id.title_view_line, 13);
        viewIdMap.put(R.id.custom_loading_bar, 14);
    }

    /**
     * Every bit set at start; the constructor's invalidateAll then narrows it to 2.
     */
    private long pendingBits = -1L;

    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivitySubjectAdDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap));
    }

    private ActivitySubjectAdDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable local field, the refresh binding, which already arrives bound from
        // mapBindings; the magic layout in slot 1 is bound here from its view, or is null if the
        // view is missing.
        super(bindingComponent, root, 1
                , (com.mb.library.ui.widget.CustomLoadingBar) bindings[14]
                , (android.widget.ImageButton) bindings[4]
                , (android.widget.ImageButton) bindings[7]
                , (bindings[1] != null) ? com.belvonor.android.databinding.LayoutSuspensionMagicBinding.bind((android.view.View) bindings[1]) : null
                , (android.widget.RelativeLayout) bindings[3]
                , (com.belvonor.android.databinding.SmartRefreshLayoutBinding) bindings[2]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.ImageButton) bindings[9]
                , (android.widget.ImageButton) bindings[12]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.view.View) bindings[13]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Makes this binding the container of the refresh binding, so the nested one's rebind
        // requests go through this binding.
        setContainedBinding(this.smartRefreshLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation; bit 0x1 is left for refresh-layout changes.
                pendingBits = 2L;
        }
        // The include is invalidated as well, so a full rebind also reaches its views.
        smartRefreshLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingBits != 0) {
                return true;
            }
        }
        // Work pending in the include counts as pending here even when this binding's own bits are
        // clear.
        if (smartRefreshLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same owner, so both bindings observe on one lifecycle.
        smartRefreshLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the refresh binding; any other id falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onSmartRefreshLayoutChanged((com.belvonor.android.databinding.SmartRefreshLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onSmartRefreshLayoutChanged(com.belvonor.android.databinding.SmartRefreshLayoutBinding SmartRefreshLayout, int fieldId) {
        // Only fieldId 0 marks this binding dirty, by setting bit 0x1; returning true asks for a
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        pendingBits |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            pendingBits = 0;
        }
        // Once the flags are cleared, the include runs its own pending bindings, since no view of
        // this layout takes a bound value.
        executeBindingsOn(smartRefreshLayout);
    }
}
