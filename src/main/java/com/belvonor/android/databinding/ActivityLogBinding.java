/*
 * Binds a log screen layout whose root is a ConstraintLayout, holding a back image, two text
 * actions, a title bar with a title and a line, a status-bar spacer and a FrameLayout container.
 * Callers either inflate the layout through inflate, or pass an already inflated root to bind.
 * bind looks up each child view by id, keeps the first missing id, and fails before any binding
 * object exists. A returned binding therefore always has every field set.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * Holds direct references to the layout's views, so callers skip repeated findViewById calls; all
 * fields are final and set once in the private constructor.
 */
public final class ActivityLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View statusBarPlaceHolder;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final View titleViewLine;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no argument is
   * ever null here.
   */
  private ActivityLogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView btnBack,
      @NonNull TextView btnClear, @NonNull TextView btnShare, @NonNull FrameLayout fragmentContainer,
      @NonNull View statusBarPlaceHolder, @NonNull AppCompatTextView title,
      @NonNull RelativeLayout titleBar, @NonNull View titleViewLine) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnShare = btnShare;
    this.fragmentContainer = fragmentContainer;
    this.statusBarPlaceHolder = statusBarPlaceHolder;
    this.title = title;
    this.titleBar = titleBar;
    this.titleViewLine = titleViewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was passed to bind, typed as the layout's ConstraintLayout
    // root.
    return rootView;
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets LayoutInflater build layout params from parent without
    // adding the view; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated view goes through the same bind checks as a view from any other source.
    return bind(root);
  }

  @NonNull
  public static ActivityLogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first view that was
    // not found; for example, if btn_back is found but btn_clear is not, id is R.id.btn_clear when
    // control leaves the block.
    missingId: {
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_share;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.status_bar_place_holder;
      View statusBarPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceHolder == null) {
        break missingId;
      }

      // The title view is read with the title id from the androidx.media R class, so the layout's
      // title view must carry that id.
      id = androidx.media.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_view_line;
      View titleViewLine = ViewBindings.findChildViewById(rootView, id);
      if (titleViewLine == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLogBinding((ConstraintLayout) rootView, btnBack, btnClear, btnShare,
          fragmentContainer, statusBarPlaceHolder, title, titleBar, titleViewLine);
    }
    // getResourceName turns the stored id into its package:type/entry name, so the exception names
    // the view that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
