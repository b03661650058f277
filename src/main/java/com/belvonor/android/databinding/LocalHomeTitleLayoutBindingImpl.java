/*
 * Completes the abstract title binding by mapping the view tree into an eleven-slot array and
 * passing each slot, cast to its type, to the superclass constructor. No variables are stored, so
 * the dirty-flag cycle is minimal. invalidateAll sets one bit and requests a rebind,
 * hasPendingBindings reports whether any bit is set, and executeBindings only clears the flags.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class LocalHomeTitleLayoutBindingImpl extends LocalHomeTitleLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, which is cast to
    // rootLayout below and has no id entry here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tool_bar, 1);
    sViewsWithIds.put(R.id.local_main_back, 2);
    sViewsWithIds.put(R.id.local_main_city_name, 3);
    sViewsWithIds.put(R.id.local_search_layout, 4);
    sViewsWithIds.put(R.id.search_icon, 5);
    sViewsWithIds.put(R.id.search_text, 6);
    sViewsWithIds.put(R.id.search_close, 7);
    sViewsWithIds.put(R.id.local_main_cooperation, 8);
    sViewsWithIds.put(R.id.city_share, 9);
    sViewsWithIds.put(R.id.content_frame, 10);
  }

  public LocalHomeTitleLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the array size: the root in slot 0 plus the ten id entries above, slots 1 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private LocalHomeTitleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[9]
        , (FrameLayout) bindings[10]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[8]
        , (RelativeLayout) bindings[4]
        , (ImageView) bindings[7]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (LinearLayout) bindings[1]
        );
    // The root's tag is cleared, and setRootTag then tags root with this binding so the binding
    // can later be found from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit suffices because there are no variables or observed fields whose changes need
        // separate tracking.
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
    // Nothing is stored; the method returns true for any variableId.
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
      // No view is written; clearing the flags is what makes hasPendingBindings return false once
      // the rebind has run.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
