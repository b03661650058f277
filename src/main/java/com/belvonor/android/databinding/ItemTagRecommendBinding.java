/*
 * Binds item_tag_recommend with plain view binding: a root LinearLayout, an image container
 * holding two pictures, a name TextView and a TextView for the number of products. bind resolves
 * each view by id and throws, naming the id, at the first that is absent. inflate inflates
 * detached and then calls bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of item_tag_recommend: a recommended tag with two pictures, its name and how many products are on sale.
 */
public final class ItemTagRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstImage;

  /**
   * Kept alongside the two images it contains, so callers can act on the container as a whole.
   */
  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView spNumText;

  private ItemTagRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView firstImage,
      @NonNull LinearLayout imageLayout,
      @NonNull TextView nameText,
      @NonNull ImageView secondImage,
      @NonNull TextView spNumText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.imageLayout = imageLayout;
    this.nameText = nameText;
    this.secondImage = secondImage;
    this.spNumText = spNumText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the later addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_tag_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagRecommendBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves the absent view's id in it; image_layout is
    // checked first and is reported if several views are absent.
    missingId: {
      id = R.id.image_layout;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.first_image;
      // findChildViewById searches the subtrees of the root's children, so the images are found
      // even though they sit inside image_layout.
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.sp_num_text;
      TextView spNumText = ViewBindings.findChildViewById(rootView, id);
      if (spNumText == null) {
        break missingId;
      }

      // Constructor arguments follow field order (first, layout, name, second, count), not lookup
      // order, so match them by name when editing. The root must be a LinearLayout or the cast
      // fails.
      return new ItemTagRecommendBinding((LinearLayout) rootView, firstImage, imageLayout, nameText, secondImage, spNumText);
    }
    // getResourceName renders the id as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
