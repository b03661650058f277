/*
 * Binds an existing RadioGroup that holds two radio buttons. There is no inflate method here, so
 * callers pass an already inflated view to bind.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ItemOrderTypeSelectorBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootGroup;

  @NonNull
  public final RadioButton hottestButton;

  @NonNull
  public final RadioButton latestButton;

  private ItemOrderTypeSelectorBinding(@NonNull RadioGroup rootGroup,
      @NonNull RadioButton hottestButton, @NonNull RadioButton latestButton) {
    this.rootGroup = rootGroup;
    this.hottestButton = hottestButton;
    this.latestButton = latestButton;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootGroup;
  }

  @NonNull
  public static ItemOrderTypeSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path, leaving id set
    // to the id that was missing; order_type_hottest is checked first.
    missingId: {
      id = R.id.order_type_hottest;
      RadioButton hottestButton = ViewBindings.findChildViewById(rootView, id);
      if (hottestButton == null) {
        break missingId;
      }

      id = R.id.order_type_latest;
      RadioButton latestButton = ViewBindings.findChildViewById(rootView, id);
      if (latestButton == null) {
        break missingId;
      }

      // rootView must itself be a RadioGroup; the buttons are searched for among its descendants,
      // not the root itself.
      return new ItemOrderTypeSelectorBinding((RadioGroup) rootView, hottestButton, latestButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
