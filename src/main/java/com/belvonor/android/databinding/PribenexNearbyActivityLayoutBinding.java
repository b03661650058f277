/*
 * Binds the pribenex_nearby_activity_layout screen. Either inflate overload ends in bind, which
 * resolves the back button, content frame, two titles, title bar and divider line by id, then
 * passes them with the root to the private constructor. The one-argument inflate is a shortcut
 * that inflates with no parent and does not attach. Lookups are ordered, and the first id not
 * found is named in a NullPointerException.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * Holds the views of pribenex_nearby_activity_layout under a LinearLayout root; all six child
 * views are required.
 */
public final class PribenexNearbyActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View titleViewLine;

  private PribenexNearbyActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull FrameLayout contentFrame,
      @NonNull TextView rightTitle, @NonNull RelativeLayout titleLayout,
      @NonNull TextView titleText, @NonNull View titleViewLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentFrame = contentFrame;
    this.rightTitle = rightTitle;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.titleViewLine = titleViewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PribenexNearbyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build LayoutParams from.
    // The false flag keeps addView from being called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PribenexNearbyActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated layout root as the return value, so bind gets that view
    // rather than parent.
    View root = inflater.inflate(R.layout.pribenex_nearby_activity_layout, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PribenexNearbyActivityLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The backButton field maps to the btn_back id, so the field name cannot be used to search
      // the layout.
      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_view_line;
      // Declared as a plain View, so a view of any type under title_view_line satisfies it.
      View titleViewLine = ViewBindings.findChildViewById(rootView, id);
      if (titleViewLine == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; otherwise the cast throws ClassCastException after
      // all six lookups have succeeded.
      return new PribenexNearbyActivityLayoutBinding((LinearLayout) rootView, backButton,
          contentFrame, rightTitle, titleLayout, titleText, titleViewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
