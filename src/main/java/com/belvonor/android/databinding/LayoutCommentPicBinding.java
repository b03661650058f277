/*
 * Wraps the root LinearLayout of layout_comment_pic in a binding that exposes nothing else.
 * inflate and bind both end in the private constructor, and no child lookup is made.
 */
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
 * View binding of layout_comment_pic: the picture of a comment in a message item; the item reads nothing inside it.
 */
public final class LayoutCommentPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutCommentPicBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only gives layout parameters. Attaching is
    // done below.
    View root = inflater.inflate(R.layout.layout_comment_pic, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentPicBinding bind(@NonNull View rootView) {
    // Checked at run time, because the annotation does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view is not a LinearLayout.
    return new LayoutCommentPicBinding((LinearLayout) rootView);
  }
}
