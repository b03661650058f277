package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.belvonor.android.R;

/**
 * View binding of ptr_to_refresh_layout_recycler: the pull-to-refresh list of the deal list layout; the screen reads nothing inside it.
 */
public final class PtrToRefreshLayoutRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PtrToRefreshLayoutRecyclerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PtrToRefreshLayoutRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ptr_to_refresh_layout_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtrToRefreshLayoutRecyclerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PtrToRefreshLayoutRecyclerBinding((LinearLayout) rootView);
  }
}
