package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;

/**
 * Binding whose root is a PribeNexLocationLayout; it has no inflate or bind, and the constructor
 * assigns rootView.
 */
public final class PribenexLocationLayoutExBinding implements ViewBinding {
  @NonNull
  private final PribeNexLocationLayout rootView;

  private PribenexLocationLayoutExBinding(@NonNull PribeNexLocationLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PribeNexLocationLayout getRoot() {
    return rootView;
  }
}
