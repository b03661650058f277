/*
 * Data binding for a layout that is only a root TextView. mapBindings finds that one view, and the
 * constructor hands it up as noMoreText. The binding holds no variables and observes no fields, so
 * a rebind only clears its single dirty bit.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Layout with a single view: the root TextView itself serves as noMoreText.
 */
public class SearchCommonNoMoreItemLayoutBindingImpl extends SearchCommonNoMoreItemLayoutBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  public SearchCommonNoMoreItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 is the number of views mapBindings collects; bindings[0] is the root itself.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private SearchCommonNoMoreItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[0]
        );
    // The text is the root, so its layout tag is cleared before setRootTag stores this binding
    // there.
    this.noMoreText.setTag(null);
    setRootTag(root);
    // Setting the dirty bit and requesting a rebind makes a new binding run executeBindings once.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound here, so a run only marks the binding clean, and hasPendingBindings then
    // stays false until invalidateAll.
    synchronized(this) {
        mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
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

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
