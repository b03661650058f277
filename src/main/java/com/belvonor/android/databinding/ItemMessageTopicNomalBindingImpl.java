/*
 * Concrete binding for item_message_topic_nomal that has no variables. The constructor maps the
 * inflated tree into nine slots, passes them to the base class and marks everything dirty.
 * executeBindings then only clears the dirty flag, because there are no expressions to evaluate.
 * Dirty state lives in mDirtyFlags and is read and written under the instance lock.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

public class ItemMessageTopicNomalBindingImpl extends ItemMessageTopicNomalBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps view ids to slot numbers in the array that mapBindings returns. Slots 0, 1 and 2 have
    // no entry here, so they are filled from the views' binding tags instead.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.layout_time, 3);
    sViewsWithIds.put(androidx.media.R.id.title, 4);
    sViewsWithIds.put(R.id.subTitle, 5);
    sViewsWithIds.put(R.id.tv_user_name, 6);
    sViewsWithIds.put(R.id.img_comment, 7);
    sViewsWithIds.put(R.id.item_comment_num, 8);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.RelativeLayout mboundView1;
  @Nullable
  private final com.belvonor.android.databinding.MessagePicsItem160LayoutBinding mboundView21;

  public ItemMessageTopicNomalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 9 sizes the slot array to indices 0 through 8, one past the highest slot in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ItemMessageTopicNomalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor order, not slot order: topicImage takes slot 7 and
    // titleView takes slot 4.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , bindings[3] != null ? com.belvonor.android.databinding.TextListItemTimeBinding.bind((View) bindings[3]) : null
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[8]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the binding tag that mapBindings used to find this view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Slot 2 may be null; when present, it is wrapped by MessagePicsItem160LayoutBinding.bind and
    // kept only in this private field.
    this.mboundView21 = bindings[2] != null ? com.belvonor.android.databinding.MessagePicsItem160LayoutBinding.bind((View) bindings[2]) : null;
    setRootTag(root);
    // Sets mDirtyFlags to 1 and requests a rebind, replacing the all-ones value from the field
    // initializer.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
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
