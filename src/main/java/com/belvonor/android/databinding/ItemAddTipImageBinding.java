/*
 * Gives typed access to the item_add_tip_image layout: a FrameLayout root around one ImageView,
 * which bind finds once and keeps in a final field.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of item_add_tip_image: a picture to tag.
 */
public final class ItemAddTipImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tipImage;

  private ItemAddTipImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tipImage) {
    this.rootView = rootView;
    this.tipImage = tipImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddTipImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddTipImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps root as the inflated item. Passing
    // true would make inflate return the parent, which bind would then cast to FrameLayout.
    View root = inflater.inflate(R.layout.item_add_tip_image, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddTipImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tip_image;
      ImageView tipImage = ViewBindings.findChildViewById(rootView, id);
      if (tipImage == null) {
        break missingId;
      }

      return new ItemAddTipImageBinding((FrameLayout) rootView, tipImage);
    }
    // Reached only when the lookup failed; the resource name makes the exception say which id was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
