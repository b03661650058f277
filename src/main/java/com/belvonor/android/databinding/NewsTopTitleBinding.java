/*
 * Binds a LinearLayout whose child with id top_title is a TopTitleView. bind looks up that child
 * and, if it is absent, throws a NullPointerException naming the resource. Otherwise it casts the
 * root itself to LinearLayout and builds the binding.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.TopTitleView;

@SuppressWarnings("unused")
public final class NewsTopTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TopTitleView topTitle;

  private NewsTopTitleBinding(@NonNull LinearLayout rootView, @NonNull TopTitleView topTitle,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.topTitle = topTitle;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTopTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_title;
      TopTitleView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // The root serves as both rootView and contentLayout, so those two fields refer to the same
      // view.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new NewsTopTitleBinding(contentLayout, topTitle, contentLayout);
    }
    // Reached only when the lookup fails; id still holds the failed id, which is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
