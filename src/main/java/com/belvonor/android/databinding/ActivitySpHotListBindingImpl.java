/*
 * Binds a layout whose root is a LinearLayout holding a title include, a MagicIndicator and a
 * slide-back ViewPager, and exposes them through the ActivitySpHotListBinding superclass.
 * mapBindings fills a bindings array using the static id map, and the private constructor casts
 * those slots into the superclass fields. No variables or observed fields exist, so pendingBits
 * only records whether a rebind was asked for: invalidateAll sets it, executeBindings clears it
 * and hasPendingBindings reads it.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ActivitySpHotListBindingImpl extends ActivitySpHotListBinding {

    /**
     * Stays null because no include is handled through this table; the title layout is bound by
     * hand from slot 1 instead.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Maps each view id to its slot in the bindings array, with slot 0 kept for the root; for
        // example view_pager goes to slot 3 and is later cast to SlideBackCompatibleViewPager.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.title_customer_layout, 1);
        viewIdMap.put(R.id.magic_indicator, 2);
        viewIdMap.put(R.id.view_pager, 3);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 1.
     */
    private long pendingBits = -1L;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivitySpHotListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root plus the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private ActivitySpHotListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields; the title binding is made by binding the view in slot 1, or
        // left null when that view is absent.
        super(bindingComponent, root, 0
                , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[2]
                , (bindings[1] != null) ? com.belvonor.android.databinding.TitleCustomerLayoutBinding.bind((android.view.View) bindings[1]) : null
                , (com.mb.library.ui.slideback.SlideBackCompatibleViewPager) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingBits = 1L;
        }
        // Schedules executeBindings to run later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingBits != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view takes a bound value, so clearing the flag is all that is needed for
        // hasPendingBindings to turn false.
        synchronized (this) {
            pendingBits = 0;
        }
    }
}
