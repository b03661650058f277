/*
 * Concrete binding for item_push_message with no variables or expressions. The constructor
 * collects twenty-two slots from the inflated tree and passes twenty of them up in the base
 * constructor's parameter order. It then clears the tags on the two tagged layouts and schedules a
 * first pass. After that, executeBindings only resets mDirtyFlags, which executeBindings,
 * hasPendingBindings and invalidateAll access under the instance lock.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ItemPushMessageBindingImpl extends ItemPushMessageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Twenty ids map to slots 2 through 21. Slot 0, the root, and slot 1 have no id entry and are
    // found by their binding tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.layout_from, 2);
    sViewsWithIds.put(R.id.top, 3);
    sViewsWithIds.put(R.id.item_icon, 4);
    sViewsWithIds.put(R.id.item_top_tag, 5);
    sViewsWithIds.put(R.id.item_name, 6);
    sViewsWithIds.put(R.id.mid, 7);
    sViewsWithIds.put(R.id.item_price, 8);
    sViewsWithIds.put(R.id.item_list_price, 9);
    sViewsWithIds.put(R.id.item_source, 10);
    sViewsWithIds.put(R.id.item_subtitle, 11);
    sViewsWithIds.put(R.id.bottom, 12);
    sViewsWithIds.put(R.id.item_time, 13);
    sViewsWithIds.put(R.id.item_last_day, 14);
    sViewsWithIds.put(R.id.item_good_num, 15);
    sViewsWithIds.put(R.id.layout_deal_comment, 16);
    sViewsWithIds.put(R.id.item_comment_num, 17);
    sViewsWithIds.put(R.id.recycle_sp, 18);
    sViewsWithIds.put(R.id.line, 19);
    sViewsWithIds.put(R.id.item_label, 20);
    sViewsWithIds.put(R.id.item_tag, 21);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView1;

  public ItemPushMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 gives slots 0 to 21, matching the highest id slot, 21 for item_tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private ItemPushMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor order. For example, rootLayout gets slot 12, the
    // bottom view, and commentCountView gets slot 17, item_comment_num.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[12]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[15]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (android.widget.TextView) bindings[14]
        , (com.mb.library.ui.widget.StrikeThroughTextView) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (android.widget.LinearLayout) bindings[16]
        , bindings[2] != null ? com.belvonor.android.databinding.LayoutPushMessageFromBinding.bind((View) bindings[2]) : null
        , (android.view.View) bindings[19]
        , (android.widget.LinearLayout) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[18]
        , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
        );
    // mboundView0 and mboundView1 are held privately; neither is exposed through the base class
    // fields.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Removes the binding tag that mapBindings used to locate this view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Sets mDirtyFlags to 1 and calls requestRebind, so a pass is pending right after construction
    // and hasPendingBindings returns true until it runs.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so a pass just clears every dirty bit.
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
  /**
   * Ignores variableId and variable, and returns true for any id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  /**
   * No observable fields are registered, so a field change never triggers a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
