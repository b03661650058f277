/*
 * Holds a LinearLayout root with no bound children, and getRoot hands back that same object typed
 * as LinearLayout, so callers need no cast.
 */
package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * No bind method exists; the constructor sets rootView.
 */
public final class BottomSheetOpenWechatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BottomSheetOpenWechatBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
