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
 * View binding of ugc_activity_detail_title_layout: the title bar of the user profile page; the page reads nothing inside it.
 */
public final class UgcActivityDetailTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private UgcActivityDetailTitleLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcActivityDetailTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugc_activity_detail_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcActivityDetailTitleLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new UgcActivityDetailTitleLayoutBinding((LinearLayout) rootView);
  }
}
