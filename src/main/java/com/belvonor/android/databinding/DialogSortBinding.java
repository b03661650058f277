/*
 * Gives typed access to a sort dialog whose LinearLayout root holds a radio group, five radio
 * buttons and a text view. inflate builds the layout and passes its root to bind. bind looks up
 * each child by id in a fixed order and calls the private constructor only when all seven are
 * found. Otherwise it throws an exception naming the first missing id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class DialogSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbSort1;

  @NonNull
  public final RadioButton rbSort2;

  @NonNull
  public final RadioButton rbSort3;

  @NonNull
  public final RadioButton rbSort4;

  @NonNull
  public final RadioButton rbSort5;

  @NonNull
  public final RadioGroup rgSort;

  @NonNull
  public final TextView txtCancel;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private DialogSortBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbSort1,
      @NonNull RadioButton rbSort2, @NonNull RadioButton rbSort3, @NonNull RadioButton rbSort4,
      @NonNull RadioButton rbSort5, @NonNull RadioGroup rgSort, @NonNull TextView txtCancel) {
    this.rootView = rootView;
    this.rbSort1 = rbSort1;
    this.rbSort2 = rbSort2;
    this.rbSort3 = rbSort3;
    this.rbSort4 = rbSort4;
    this.rbSort5 = rbSort5;
    this.rgSort = rgSort;
    this.txtCancel = txtCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand keeps attachment separate from inflation, so
    // bind always receives the layout's own root rather than the parent. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed. For
      // example, a missing rbSort3 leaves id at R.id.rbSort3.
      id = R.id.rbSort1;
      RadioButton rbSort1 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort1 == null) {
        break missingId;
      }

      id = R.id.rbSort2;
      RadioButton rbSort2 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort2 == null) {
        break missingId;
      }

      id = R.id.rbSort3;
      RadioButton rbSort3 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort3 == null) {
        break missingId;
      }

      id = R.id.rbSort4;
      RadioButton rbSort4 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort4 == null) {
        break missingId;
      }

      id = R.id.rbSort5;
      RadioButton rbSort5 = ViewBindings.findChildViewById(rootView, id);
      if (rbSort5 == null) {
        break missingId;
      }

      id = R.id.rgSort;
      RadioGroup rgSort = ViewBindings.findChildViewById(rootView, id);
      if (rgSort == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's LinearLayout root; any other view type fails
      // here with a ClassCastException.
      return new DialogSortBinding((LinearLayout) rootView, rbSort1, rbSort2, rbSort3, rbSort4,
          rbSort5, rgSort, txtCancel);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
