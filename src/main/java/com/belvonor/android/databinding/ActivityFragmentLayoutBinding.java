/*
 * Wraps the inflated activity_fragment_layout tree in typed fields, so callers reach the fragment
 * frame and the included title bar without looking views up. Both inflate overloads lead to bind.
 * bind finds each required child by id, binds the included title layout through its own binding
 * class, and throws a NullPointerException naming the first id it could not find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of activity_fragment_layout: the title bar (included) over the frame that holds the screen's fragment.
 */
public final class ActivityFragmentLayoutBinding implements ViewBinding {
  /**
   * The layout root; bind casts the passed view to LinearLayout, so a root of another type throws
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final TitleCustomerLayoutBinding titleLayout;

  private ActivityFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentLayout,
      @NonNull TitleCustomerLayoutBinding titleLayout) {
    this.rootView = rootView;
    this.fragmentLayout = fragmentLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root rather than the parent; it is added by hand below.
    View root = inflater.inflate(R.layout.activity_fragment_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id before the lookup, so a break leaves id naming the
    // missing view for the message after the block.
    missingId: {
      id = R.id.fragment_layout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      TitleCustomerLayoutBinding binding_titleLayout = TitleCustomerLayoutBinding.bind(titleLayout);

      return new ActivityFragmentLayoutBinding((LinearLayout) rootView, fragmentLayout, binding_titleLayout);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
