/*
 * Concrete binding that finds the views of the item layout in one pass and hands them to the
 * abstract parent. A static table gives each view id a slot number, 1 to 14. mapBindings walks the
 * root with 15 slots, and the private constructor casts each slot into its field. The item has no
 * variables or observed fields, so the dirty-flag cycle of invalidateAll, requestRebind and
 * executeBindings only sets and clears a flag.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ItemAlviDorBindingImpl extends ItemAlviDorBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is not in this table because it holds the root itself. The numbers here must match
    // the bindings[] indices read in the private constructor. For example, bottom_line is put at
    // 14 and read back from bindings[14].
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_content, 1);
    sViewsWithIds.put(R.id.icon_layout, 2);
    sViewsWithIds.put(R.id.item_icon, 3);
    sViewsWithIds.put(R.id.item_top_tag, 4);
    sViewsWithIds.put(R.id.item_info, 5);
    sViewsWithIds.put(R.id.layout_desc_mid, 6);
    sViewsWithIds.put(R.id.item_name_ch, 7);
    sViewsWithIds.put(R.id.discount_price, 8);
    sViewsWithIds.put(R.id.item_feature, 9);
    sViewsWithIds.put(R.id.item_address, 10);
    sViewsWithIds.put(R.id.item_share_num, 11);
    sViewsWithIds.put(R.id.item_location, 12);
    sViewsWithIds.put(R.id.item_city, 13);
    sViewsWithIds.put(R.id.bottom_line, 14);
  }

  /**
   * Starts with every bit set, so a pending bind is reported even before the constructor calls
   * invalidateAll. That call then narrows the flag to the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public ItemAlviDorBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 15 slots are the 14 mapped ids plus the root at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private ItemAlviDorBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each index matches the slot set in the static table: bindings[0] is the root layout passed
    // as rootLayout, bindings[1] is layout_content, bindings[12] is item_location, and so on.
    super(bindingComponent, root, 0, (View) bindings[14], (TextView) bindings[8], (RelativeLayout) bindings[2], (TextView) bindings[10], (TextView) bindings[13], (TextView) bindings[9], (ImageView) bindings[3], (LinearLayout) bindings[5], (RelativeLayout) bindings[0], (AppCompatTextView) bindings[12], (TextView) bindings[7], (TextView) bindings[11], (TextView) bindings[4], (RelativeLayout) bindings[1], (LinearLayout) bindings[6]);
    rootLayout.setTag(null);
    // Stores this binding on the root view so the data binding library can later get the binding
    // back from that view.
    setRootTag(root);
    // Marks the binding dirty and schedules executeBindings, so the first frame goes through one
    // bind pass.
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
        // Stays true from invalidateAll until executeBindings resets the flag to zero.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing; every id and value gives true.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a change never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There is nothing to write to the views; clearing the flag is all this does, and
        // hasPendingBindings then returns false.
        mDirtyFlags = 0;
    }
  }
}
