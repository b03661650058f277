/*
 * Wraps a category row made of a rounded image, a text label and a divider view. inflate builds
 * the layout, and bind looks up the three children in order. It returns a holder rooted at the
 * LinearLayout, or throws with the first missing child's resource name.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemNearScanCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView imgSp;

  /**
   * Typed as a plain View, so any view class with id line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView txtCategory;

  private ItemNearScanCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView imgSp, @NonNull View line, @NonNull TextView txtCategory) {
    this.rootView = rootView;
    this.imgSp = imgSp;
    this.line = line;
    this.txtCategory = txtCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNearScanCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent only supplies layout parameters; addView below needs the
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_near_scan_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNearScanCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Breaking out leaves id at the failed lookup. With imgSp present but line absent, the
    // exception names line and txtCategory is never checked.
    missingId: {
      id = R.id.imgSp;
      RoundedImageView imgSp = ViewBindings.findChildViewById(rootView, id);
      if (imgSp == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.txtCategory;
      TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemNearScanCategoryBinding((LinearLayout) rootView, imgSp, line, txtCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
