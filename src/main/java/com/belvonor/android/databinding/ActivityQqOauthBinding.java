/*
 * Exposes only a root RelativeLayout, with no child view fields.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding whose root is assigned by its constructor.
 */
public final class ActivityQqOauthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityQqOauthBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Returns the stored root, typed as RelativeLayout rather than View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
