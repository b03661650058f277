/*
 * Binds the list, title view and title container of the activity_debug_mode_id layout to typed
 * fields. inflate inflates the layout and hands its root to bind. bind looks up the three children
 * in order and throws, naming the first one that is missing, so a returned binding has all its
 * fields set.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.TopTitleView;

public final class ActivityDebugModeIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TopTitleView topTitle;

  @NonNull
  public final LinearLayout topTitleLayout;

  private ActivityDebugModeIdBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TopTitleView topTitle,
      @NonNull LinearLayout topTitleLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.topTitle = topTitle;
    this.topTitleLayout = topTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugModeIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugModeIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding the root keeps bind working on the layout's own root.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_debug_mode_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugModeIdBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view's id, which
    // the throw below resolves to a name.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_title;
      TopTitleView topTitle = ViewBindings.findChildViewById(rootView, R.id.top_title);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.top_title_layout;
      LinearLayout topTitleLayout = ViewBindings.findChildViewById(rootView, R.id.top_title_layout);
      if (topTitleLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityDebugModeIdBinding((LinearLayout) rootView, recyclerView, topTitle,
          topTitleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
