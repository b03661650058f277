/*
 * Holds an UltraViewPager that is itself the root of a layout, for the ViewBinding interface;
 * getRoot returns it as that type.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tmall.ultraviewpager.UltraViewPager;

public final class TmallUltraviewpagerBinding implements ViewBinding {
  @NonNull
  private final UltraViewPager rootView;

  private TmallUltraviewpagerBinding(@NonNull UltraViewPager rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UltraViewPager getRoot() {
    return rootView;
  }

}
