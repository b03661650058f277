/*
 * Builds the concrete first-level category binding by mapping the inflated tree into three slots:
 * root, txt_name and view_indicator. It then passes the two children to the base constructor.
 * Nothing is bound from data, so executeBindings only clears the dirty flag that invalidateAll set
 * to 0x1.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * item_sp_category_list_first: a first-level category's name and its selection mark, found by id.
 */
public class ItemSpCategoryListFirstBindingImpl extends ItemSpCategoryListFirstBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // slot 0 is the root
    sViewsWithIds = new android.util.SparseIntArray();
    // Slots 1 and 2 must agree with the order in which the private constructor reads bindings[1]
    // and bindings[2]; the count of 3 given to mapBindings covers these plus slot 0.
    sViewsWithIds.put(au.com.belvonor.android.R.id.txt_name, 1);
    sViewsWithIds.put(au.com.belvonor.android.R.id.view_indicator, 2);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemSpCategoryListFirstBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemSpCategoryListFirstBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[2]
    );
    // The root is kept as a field so its tag can be cleared right after mapping.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last, so the flag and a rebind request are set only after every field is assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Schedules a pass that ends in executeBindings; because that method only zeroes the flag, no
    // view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first executeBindings, then false until invalidateAll
      // runs again.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // the layout declares no variables
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so a field change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Guarded by synchronized(this) in each read and write, since rebinding may be requested from
   * other threads.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
