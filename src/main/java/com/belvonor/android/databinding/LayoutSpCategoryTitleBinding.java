/*
 * Binds a LinearLayout holding three category TextViews to typed fields through view binding. bind
 * looks up each child by ID and builds the binding only when all three are found. If any lookup
 * fails, bind throws an exception naming the first ID that was not found.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class LayoutSpCategoryTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView txtFirstCategory;

  @NonNull
  public final TextView txtSecondCategory;

  @NonNull
  public final TextView txtZeroCategory;

  private LayoutSpCategoryTitleBinding(@NonNull LinearLayout root,
      @NonNull TextView txtFirstCategory, @NonNull TextView txtSecondCategory,
      @NonNull TextView txtZeroCategory) {
    this.root = root;
    this.txtFirstCategory = txtFirstCategory;
    this.txtSecondCategory = txtSecondCategory;
    this.txtZeroCategory = txtZeroCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSpCategoryTitleBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labeled block with id still holding the failed ID, so the
    // code after the block can report it.
    missingId: {
      id = R.id.txt_first_category;
      TextView txtFirstCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstCategory == null) {
        break missingId;
      }

      id = R.id.txt_second_category;
      TextView txtSecondCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtSecondCategory == null) {
        break missingId;
      }

      id = R.id.txt_zero_category;
      TextView txtZeroCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtZeroCategory == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a root of any other type throws ClassCastException
      // here.
      return new LayoutSpCategoryTitleBinding((LinearLayout) rootView, txtFirstCategory,
          txtSecondCategory, txtZeroCategory);
    }
    // getResourceName turns the numeric ID into a name such as package:id/txt_second_category for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a layout without these IDs fails as soon as bind is
    // called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
