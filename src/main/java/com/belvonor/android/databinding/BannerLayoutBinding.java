/*
 * Wraps a single root View with no child lookups; the private constructor stores it and getRoot
 * returns that same instance.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BannerLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BannerLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
