/*
 * Binds layout_push_message_top under a LinearLayout root, exposing a container, a SwitchCompat
 * toggle and a divider view. Inflation always ends in bind, which finds the three views in order
 * and either builds the binding or throws with the name of the first missing id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of layout_push_message_top: the sign-in prompt over the push messages, its switch and divider.
 */
public final class LayoutPushMessageTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchCompat toggle;

  private LayoutPushMessageTopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container,
      @NonNull View divider,
      @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPushMessageTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPushMessageTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only gives layout parameters.
    View root = inflater.inflate(R.layout.layout_push_message_top, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPushMessageTopBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it names the missing view after a break.
    int id;
    // Any break skips the return and falls through to the exception below.
    missingId: {
      // Searched in this order: container, toggle, divider. Only the first missing one is
      // reported.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Succeeds only for a LinearLayout root, or the cast throws ClassCastException.
      return new LayoutPushMessageTopBinding((LinearLayout) rootView, container, divider, toggle);
    }
    // Builds the message from the full resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
