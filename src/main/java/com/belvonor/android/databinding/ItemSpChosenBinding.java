/*
 * Binds item_sp_chosen with plain view binding: a root LinearLayout holding one TextView for the
 * chosen category. inflate inflates detached and then calls bind. bind resolves the TextView by id
 * and throws, naming the id, if it is absent.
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

/**
 * View binding of item_sp_chosen: a chosen category.
 */
public final class ItemSpChosenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chosenText;

  private ItemSpChosenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chosenText) {
    this.rootView = rootView;
    this.chosenText = chosenText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpChosenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpChosenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true the view is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sp_chosen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpChosenBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so a break leaves it naming chosen_text for the error message.
    missingId: {
      id = R.id.chosen_text;
      TextView chosenText = ViewBindings.findChildViewById(rootView, id);
      if (chosenText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ItemSpChosenBinding((LinearLayout) rootView, chosenText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName renders the numeric id as package:type/name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
