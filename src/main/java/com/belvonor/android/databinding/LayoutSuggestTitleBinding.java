/*
 * A view binding for a RelativeLayout-rooted title bar holding a line view and a refresh TextView.
 * Callers inflate the layout themselves and pass its root to bind. bind checks both IDs in order
 * and throws for the first one it cannot find.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class LayoutSuggestTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvRefresh;

  private LayoutSuggestTitleBinding(@NonNull RelativeLayout rootView, @NonNull View line,
      @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.line = line;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuggestTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break leaves it at the ID that failed.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a different root type fails here rather than at the
      // lookups.
      return new LayoutSuggestTitleBinding((RelativeLayout) rootView, line, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
