/*
 * Implements ViewBinding around one RelativeLayout root: the private constructor keeps it in a
 * final field, and every getRoot call returns that stored instance.
 */
package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NewsStoreListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private NewsStoreListItemLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
