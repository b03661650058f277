/*
 * Binds the create-favorites popup layout, whose root is a LinearLayout, to ten child views held
 * in public final fields. Both inflate overloads end in bind, which finds each child under the
 * root by ID and builds an instance only when all ten exist; otherwise it throws a
 * NullPointerException naming the first missing ID. Callers show the view from getRoot and reach
 * the children through the fields, which are set once and never reassigned.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class PopLayoutCreateFavoritesBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to LinearLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText editView;

  @NonNull
  public final View lineHorizontal;

  @NonNull
  public final LinearLayout llNomal;

  @NonNull
  public final AppCompatTextView showState;

  @NonNull
  public final AppCompatTextView showStateDesc;

  @NonNull
  public final SwitchCompat showSwitch;

  @NonNull
  public final LinearLayoutCompat switchLayout;

  @NonNull
  public final AppCompatTextView tvCancle;

  @NonNull
  public final AppCompatTextView tvConfirm;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private PopLayoutCreateFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText editView, @NonNull View lineHorizontal,
      @NonNull LinearLayout llNomal, @NonNull AppCompatTextView showState,
      @NonNull AppCompatTextView showStateDesc, @NonNull SwitchCompat showSwitch,
      @NonNull LinearLayoutCompat switchLayout, @NonNull AppCompatTextView tvCancle,
      @NonNull AppCompatTextView tvConfirm, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.editView = editView;
    this.lineHorizontal = lineHorizontal;
    this.llNomal = llNomal;
    this.showState = showState;
    this.showStateDesc = showStateDesc;
    this.showSwitch = showSwitch;
    this.switchLayout = switchLayout;
    this.tvCancle = tvCancle;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutCreateFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root element's layout attributes and the view is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutCreateFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the view is added by hand instead, so bind gets the
    // inflated root rather than the parent. Parent still supplies layout params when given, and it
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pop_layout_create_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a LinearLayout fails with ClassCastException at construction, after all
   * lookups succeed.
   */
  @NonNull
  public static PopLayoutCreateFavoritesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a miss breaks out with id holding its ID.
    int id;
    // Lookups run in this order, so when several views are missing only the first is reported: if
    // both edit_view and tv_title are absent, the message names edit_view.
    missingId: {
      id = R.id.edit_view;
      // The result is cast to the local variable's type, so a view of another class under this ID
      // throws ClassCastException instead of counting as missing.
      AppCompatEditText editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.lineHorizontal;
      View lineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (lineHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_nomal;
      LinearLayout llNomal = ViewBindings.findChildViewById(rootView, id);
      if (llNomal == null) {
        break missingId;
      }

      id = R.id.show_state;
      AppCompatTextView showState = ViewBindings.findChildViewById(rootView, id);
      if (showState == null) {
        break missingId;
      }

      id = R.id.show_state_desc;
      AppCompatTextView showStateDesc = ViewBindings.findChildViewById(rootView, id);
      if (showStateDesc == null) {
        break missingId;
      }

      id = R.id.show_switch;
      SwitchCompat showSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showSwitch == null) {
        break missingId;
      }

      id = R.id.switch_layout;
      LinearLayoutCompat switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      AppCompatTextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when none of the ten lookups broke out.
      return new PopLayoutCreateFavoritesBinding((LinearLayout) rootView, editView,
          lineHorizontal, llNomal, showState, showStateDesc, showSwitch, switchLayout, tvCancle,
          tvConfirm, tvTitle);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
