/*
 * Binds the item_subject_product_more layout. inflate creates the tree and passes its root to
 * bind, which keeps the RelativeLayout root twice, as rootView and as container, and finds the
 * txtMore child as moreText. If txtMore is missing, bind throws a NullPointerException naming that
 * resource.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ItemSubjectProductMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView moreText;

  private ItemSubjectProductMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView moreText) {
    this.rootView = rootView;
    this.container = container;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectProductMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_subject_product_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectProductMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // container needs no lookup because it is the root itself. If the root is another type, the
      // cast throws ClassCastException before any id is assigned.
      RelativeLayout container = (RelativeLayout) rootView;

      // The id txtMore is looked up but stored in the field moreText.
      id = R.id.txtMore;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      return new ItemSubjectProductMoreBinding((RelativeLayout) rootView, container, moreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
