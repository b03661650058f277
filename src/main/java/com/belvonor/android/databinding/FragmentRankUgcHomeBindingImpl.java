/*
 * Data binding for fragment_rank_ugc_home with no variables: the constructor maps the root and two
 * id'd views into slots and casts them into the base class fields. Its only state is mDirtyFlags,
 * which invalidateAll sets to one bit, executeBindings clears and hasPendingBindings tests, each
 * under the instance lock.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * fragment_rank_ugc_home: the rank home's category tabs and pages, found by id.
 */
public class FragmentRankUgcHomeBindingImpl extends FragmentRankUgcHomeBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // slot 0 is the root
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(au.com.belvonor.android.R.id.rv_category, 1);
    sViewsWithIds.put(au.com.belvonor.android.R.id.vp_category, 2);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentRankUgcHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 3 covers the root in slot 0 and the two mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentRankUgcHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1], (androidx.viewpager2.widget.ViewPager2) bindings[2]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Narrows the all-ones starting flags to the single bit and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Called after the lock is released, so the scheduled pass that runs executeBindings can take
    // it.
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
   * Starts with every bit set so hasPendingBindings reports true before the constructor's
   * invalidateAll runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
