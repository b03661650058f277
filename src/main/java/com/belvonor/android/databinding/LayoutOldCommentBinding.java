/*
 * Wraps the root LinearLayout of layout_old_comment. inflate and bind both lead to the private
 * constructor, and no child view is looked up.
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
 * View binding of layout_old_comment: the quoted earlier comment in a message item; the item reads nothing inside it.
 */
public final class LayoutOldCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutOldCommentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOldCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout parameters, and attaching is
    // a separate step.
    View root = inflater.inflate(R.layout.layout_old_comment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true would fail on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOldCommentBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, since the annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type fails this cast with ClassCastException.
    return new LayoutOldCommentBinding((LinearLayout) rootView);
  }
}
