/*
 * Concrete binding of activity_rule_detail that only collects views. mapBindings fills a four-slot
 * array, and the private constructor casts slots 1 to 3 into the base fields. Every binding hook
 * is a no-op because the layout has no variables or observed fields.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

/** Data-binding implementation of activity_rule_detail; it declares no variables, so bindings do no work. */
public class ActivityRuleDetailBindingImpl extends ActivityRuleDetailBinding {
  /**
   * Id-to-slot table for mapBindings; slot 0 is kept for the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.custom_loading_bar, 1);
    sViewsWithIds.put(R.id.hint_text, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
  }

  public ActivityRuleDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots, the root plus the three ids; null means there are no included layouts to track.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivityRuleDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (CustomLoadingBar) bindings[1], (TextView) bindings[2], (RecyclerView) bindings[3]);
    // Stores this binding on the root so it can be found from that view later.
    setRootTag(root);
  }

  /**
   * Empty: nothing is marked dirty and no rebind is requested.
   */
  @Override
  public void invalidateAll() {}

  @Override
  public boolean hasPendingBindings() {
    // Always false, as there is no dirty state.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id; the layout accepts no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {}
}
