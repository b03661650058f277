/*
 * Binds search_ugc_sort_popup_window_layout: a LinearLayout root holding a RadioGroup and three
 * RadioButtons for the total, hottest and latest choices. bind checks the four views in turn and
 * stops at the first one missing, throwing a NullPointerException that names it. The binding is
 * built only when all four exist. The group and each button are public fields, so callers can
 * reach each choice directly.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of search_ugc_sort_popup_window_layout: the sort choices of the post results.
 */
public final class SearchUgcSortPopupWindowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioHottest;

  @NonNull
  public final RadioButton radioLatest;

  @NonNull
  public final RadioButton radioTotal;

  private SearchUgcSortPopupWindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioHottest,
      @NonNull RadioButton radioLatest,
      @NonNull RadioButton radioTotal) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.radioHottest = radioHottest;
    this.radioLatest = radioLatest;
    this.radioTotal = radioTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchUgcSortPopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchUgcSortPopupWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only gives the root layout params that fit that parent; addView attaches it
    // separately, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.search_ugc_sort_popup_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchUgcSortPopupWindowLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the view that failed.
    // For example, a layout lacking radio_hottest passes the group and radio_total checks and then
    // reports radio_hottest.
    missingId: {
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_total;
      // Lookups search every descendant of rootView, so the buttons are found whether or not they
      // sit inside the radio group.
      RadioButton radioTotal = ViewBindings.findChildViewById(rootView, id);
      if (radioTotal == null) {
        break missingId;
      }

      id = R.id.radio_hottest;
      RadioButton radioHottest = ViewBindings.findChildViewById(rootView, id);
      if (radioHottest == null) {
        break missingId;
      }

      id = R.id.radio_latest;
      RadioButton radioLatest = ViewBindings.findChildViewById(rootView, id);
      if (radioLatest == null) {
        break missingId;
      }

      // The lookup order differs from the constructor's parameter order; each argument is passed
      // by its variable, so every field still gets its own button.
      return new SearchUgcSortPopupWindowLayoutBinding((LinearLayout) rootView, radioGroup, radioHottest, radioLatest, radioTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break, so id always names a view that was looked up and not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
