/*
 * Exposes the root as an untyped View and binds no children, so code needing a specific widget
 * type has to cast the result of getRoot.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * rootView is set by the constructor.
 */
public final class CommentAuthorTagLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CommentAuthorTagLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
