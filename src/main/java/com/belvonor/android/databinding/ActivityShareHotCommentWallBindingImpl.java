/*
 * Concrete binding of the hot-comment-wall layout: the constructor maps the view tree into a slot
 * array and passes the share container up to the base, and since nothing is observed the rebind
 * hooks have no state to track.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import au.com.belvonor.android.R;

/** Data-binding implementation of activity_share_hot_comment_wall; it declares no variables, so bindings do no work. */
public class ActivityShareHotCommentWallBindingImpl extends ActivityShareHotCommentWallBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // share_container takes slot 1 after the root's slot 0, hence two slots in mapBindings below.
    sViewsWithIds.put(R.id.share_container, 1);
  }

  public ActivityShareHotCommentWallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ActivityShareHotCommentWallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0, so onFieldChange has nothing to handle.
    super(bindingComponent, root, 0, (LinearLayout) bindings[1]);
    // Records this binding on the root view so the runtime can find it from the view.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {}

  @Override
  public boolean hasPendingBindings() {
    // No dirty state is kept, so nothing is ever pending.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {}
}
