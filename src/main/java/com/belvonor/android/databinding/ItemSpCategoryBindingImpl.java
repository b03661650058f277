/*
 * Builds the concrete binding for item_sp_category by walking the inflated tree once with
 * mapBindings. The root LinearLayout goes into slot 0 and the txt_category view into slot 1, and
 * the TextView is handed to the base class. The layout declares no variables and observes no
 * fields. Its dirty flag therefore only moves between 0x1, set by invalidateAll, and 0, set by
 * executeBindings.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * item_sp_category: a category chip, its name found by id.
 */
public class ItemSpCategoryBindingImpl extends ItemSpCategoryBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // slot 0 is the root
    sViewsWithIds = new android.util.SparseIntArray();
    // The number is the index in the array that mapBindings fills; the count of 2 passed to it
    // covers slot 0 (root) and slot 1.
    sViewsWithIds.put(au.com.belvonor.android.R.id.txt_category, 1);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemSpCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemSpCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observed local fields, which matches onFieldChange never requesting a rebind.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag that mapBindings used to recognise the root, before setRootTag stores
    // this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only flag used; any nonzero value makes hasPendingBindings return true until
      // executeBindings resets it.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * The all-ones start is replaced by 0x1 during construction, because field initialisers run
   * before the constructor body calls invalidateAll.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
