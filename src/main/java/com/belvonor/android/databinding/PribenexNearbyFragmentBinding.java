package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding with a SmartRefreshLayout root only; rootView is never assigned in this class, so
 * getRoot returns null unless set elsewhere.
 */
public final class PribenexNearbyFragmentBinding implements ViewBinding {
  @NonNull
  private SmartRefreshLayout rootView;

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

}
