/*
 * Holds a RelativeLayout root as a ViewBinding; the private constructor stores it in a final
 * field, and getRoot always returns that same view.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class NewsPushRuleListFragmentlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private NewsPushRuleListFragmentlayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
