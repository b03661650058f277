package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;

/**
 * Binding whose root is a PribeNexLocationLayout; it has no inflate or bind, and rootView is never
 * assigned here, so getRoot returns null unless set elsewhere.
 */
public final class PribenexLocationLayoutExBinding implements ViewBinding {
  @NonNull
  private PribeNexLocationLayout rootView;

  @Override
  @NonNull
  public PribeNexLocationLayout getRoot() {
    return rootView;
  }
}
