/*
 * Implements ViewBinding whose root is a ViewPager, which the private constructor stores and
 * getRoot returns unchanged.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class TestPageviewBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  private TestPageviewBinding(@NonNull ViewPager rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ViewPager getRoot() {
    return rootView;
  }
}
