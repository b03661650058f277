/*
 * Binds a title-bar layout whose LinearLayout root holds back and share buttons, a
 * ConstraintLayout bar, a divider and three text views. bind searches for the seven children by ID
 * in declaration order and stops at the first one that is absent. Only when all seven are found
 * does it build the binding, casting the root to LinearLayout. Callers pass a view that is already
 * inflated.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class TitleCustomerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final View titleBarDivider;

  @NonNull
  public final TextView txtRight;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitle2;

  private TitleCustomerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnShare, @NonNull ConstraintLayout titleBar,
      @NonNull View titleBarDivider, @NonNull TextView txtRight, @NonNull TextView txtTitle,
      @NonNull TextView txtTitle2) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.titleBar = titleBar;
    this.titleBarDivider = titleBarDivider;
    this.txtRight = txtRight;
    this.txtTitle = txtTitle;
    this.txtTitle2 = txtTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleCustomerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path; id is updated
    // before every lookup, so it always names the view that stopped the search.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar_divider;
      // The divider is kept as a plain View with no cast, so any view type under this ID is
      // accepted.
      View titleBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleBarDivider == null) {
        break missingId;
      }

      id = R.id.txt_right;
      TextView txtRight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRight == null) {
        break missingId;
      }

      // txtTitle and txtTitle2 are camel-case resource names, unlike the other IDs; renaming them
      // in the layout makes bind throw at this lookup.
      id = R.id.txtTitle;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle2;
      TextView txtTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle2 == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here, even after all seven children were found.
      return new TitleCustomerLayoutBinding((LinearLayout) rootView, btnBack, btnShare, titleBar,
          titleBarDivider, txtRight, txtTitle, txtTitle2);
    }
    // Reached only through a break; for example, a missing btn_share gives a message ending in
    // btn_share's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
