/*
 * Gives typed references to the twelve required views of layout_search_filter: the progress bar,
 * the reset and confirm buttons, the header, and the labels categoryLabel and hotWordLabel. For
 * category and seller it also holds a container, an expander button and a recycler each. inflate
 * builds the tree detached, and bind resolves each view once, failing with the name of the first
 * absent id. bind looks views up in a different order from the constructor's parameters, but each
 * found view goes to its matching parameter, so the order only affects which id a failure names.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of layout_search_filter: the reset and confirm buttons of a search filter and its progress,
 * and the header with the category and hot-word (seller) sections.
 */
public final class LayoutSearchFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id btn_confirm_filter; the field name does not follow the id.
   */
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound from id btn_reset_filter.
   */
  @NonNull
  public final TextView resetButton;

  @NonNull
  public final LinearLayout filterHeader;

  @NonNull
  public final TextView categoryLabel;

  @NonNull
  public final LinearLayout categoryFilterLayout;

  /**
   * Bound from id category_filter_expander.
   */
  @NonNull
  public final ImageButton categoryExpander;

  @NonNull
  public final RecyclerView categoryRecycler;

  @NonNull
  public final TextView hotWordLabel;

  @NonNull
  public final LinearLayout sellerFilterLayout;

  /**
   * Bound from id seller_filter_expander.
   */
  @NonNull
  public final ImageButton sellerExpander;

  @NonNull
  public final RecyclerView sellerRecycler;

  private LayoutSearchFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmButton,
      @NonNull ProgressBar progressBar,
      @NonNull TextView resetButton,
      @NonNull LinearLayout filterHeader,
      @NonNull TextView categoryLabel,
      @NonNull LinearLayout categoryFilterLayout,
      @NonNull ImageButton categoryExpander,
      @NonNull RecyclerView categoryRecycler,
      @NonNull TextView hotWordLabel,
      @NonNull LinearLayout sellerFilterLayout,
      @NonNull ImageButton sellerExpander,
      @NonNull RecyclerView sellerRecycler) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.progressBar = progressBar;
    this.resetButton = resetButton;
    this.filterHeader = filterHeader;
    this.categoryLabel = categoryLabel;
    this.categoryFilterLayout = categoryFilterLayout;
    this.categoryExpander = categoryExpander;
    this.categoryRecycler = categoryRecycler;
    this.hotWordLabel = hotWordLabel;
    this.sellerFilterLayout = sellerFilterLayout;
    this.sellerExpander = sellerExpander;
    this.sellerRecycler = sellerRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent and no attaching: the root's layout attributes have no container to
   * produce parameters from.
   */
  @NonNull
  public static LayoutSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since parent.addView runs after inflation.
    View root = inflater.inflate(R.layout.layout_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchFilterBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it at the first id not found. For
    // example, with progress_bar present but btn_reset_filter absent, the message names
    // btn_reset_filter and the ten later ids go unchecked.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.btn_reset_filter;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.btn_confirm_filter;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.filter_header;
      LinearLayout filterHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterHeader == null) {
        break missingId;
      }

      id = R.id.category_label;
      TextView categoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel == null) {
        break missingId;
      }

      id = R.id.category_filter_layout;
      LinearLayout categoryFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilterLayout == null) {
        break missingId;
      }

      id = R.id.category_filter_expander;
      ImageButton categoryExpander = ViewBindings.findChildViewById(rootView, id);
      if (categoryExpander == null) {
        break missingId;
      }

      id = R.id.category_recycler;
      RecyclerView categoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecycler == null) {
        break missingId;
      }

      id = R.id.hot_word_label;
      TextView hotWordLabel = ViewBindings.findChildViewById(rootView, id);
      if (hotWordLabel == null) {
        break missingId;
      }

      id = R.id.seller_filter_layout;
      LinearLayout sellerFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (sellerFilterLayout == null) {
        break missingId;
      }

      id = R.id.seller_filter_expander;
      ImageButton sellerExpander = ViewBindings.findChildViewById(rootView, id);
      if (sellerExpander == null) {
        break missingId;
      }

      id = R.id.seller_recycler;
      RecyclerView sellerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sellerRecycler == null) {
        break missingId;
      }

      // Arguments follow the constructor's order (confirmButton before progressBar), not the
      // lookup order. Swapping two TextView arguments here would still compile but would put the
      // wrong views in the fields.
      return new LayoutSearchFilterBinding((LinearLayout) rootView, confirmButton, progressBar, resetButton, filterHeader, categoryLabel, categoryFilterLayout, categoryExpander, categoryRecycler, hotWordLabel, sellerFilterLayout, sellerExpander, sellerRecycler);
    }
    // Reached only through a break; getResourceName gives the full package:type/name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
