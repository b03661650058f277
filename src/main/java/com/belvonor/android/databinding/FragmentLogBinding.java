/*
 * Finds the log text and the empty-hint TextViews in an inflated fragment_log FrameLayout and
 * holds them with the root. inflate always inflates detached, adds the root to parent only when
 * asked, then hands it to bind, which checks each required id in turn and throws naming the first
 * one missing.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of fragment_log: the log text and the empty hint.
 */
public final class FragmentLogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView tipsEmpty;

  private FragmentLogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView content,
      @NonNull TextView tipsEmpty) {
    this.rootView = rootView;
    this.content = content;
    this.tipsEmpty = tipsEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps the return value the layout root;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        // Leaves the labelled block with id still holding the missing view's id, which the code
        // after it turns into the error message.
        break missingId;
      }

      id = R.id.tips_empty;
      TextView tipsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tipsEmpty == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws.
      return new FragmentLogBinding((FrameLayout) rootView, content, tipsEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
