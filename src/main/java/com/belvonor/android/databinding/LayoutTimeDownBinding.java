package com.belvonor.android.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This binding has no bind or inflate method and no constructor, and rootView is never assigned
 * here, so getRoot returns null unless it is set elsewhere.
 */
public final class LayoutTimeDownBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
