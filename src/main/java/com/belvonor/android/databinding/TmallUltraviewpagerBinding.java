package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tmall.ultraviewpager.UltraViewPager;

/**
 * View binding whose root is an UltraViewPager; no child views are exposed.
 */
public final class TmallUltraviewpagerBinding implements ViewBinding {
  @NonNull
  private UltraViewPager rootView;

  @Override
  @NonNull
  public UltraViewPager getRoot() {
    return rootView;
  }

}
