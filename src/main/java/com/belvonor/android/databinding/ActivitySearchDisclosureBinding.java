/*
 * Binds the search disclosure layout, a LinearLayout root whose only required child is an included
 * search title layout, exposed through its own LayoutSearchTitleBinding. inflate creates the tree
 * and passes it to bind. bind finds the root of the include by ID and wraps it, or throws a
 * NullPointerException naming that ID when it is absent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ActivitySearchDisclosureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSearchTitleBinding layoutSearchTitle;

  private ActivitySearchDisclosureBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSearchTitleBinding layoutSearchTitle) {
    this.rootView = rootView;
    this.layoutSearchTitle = layoutSearchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so the inflated root, not the parent, is
    // returned and bound. Attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_search_disclosure, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchDisclosureBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the missing view.
    int id;
    missingId: {
      id = R.id.layout_search_title;
      // Found as a plain View because it is the root of the included layout; its typed views come
      // from the nested binding.
      View layoutSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchTitle == null) {
        break missingId;
      }
      LayoutSearchTitleBinding binding_layoutSearchTitle = LayoutSearchTitleBinding.bind(layoutSearchTitle);

      // The root is cast only after the lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivitySearchDisclosureBinding((LinearLayout) rootView, binding_layoutSearchTitle
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
