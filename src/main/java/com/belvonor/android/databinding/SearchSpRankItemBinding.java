/*
 * Wraps an inflated search_sp_rank_item view so callers reach its children through typed final
 * fields instead of repeated lookups. inflate builds the view tree and hands it to bind. bind
 * finds each of thirteen required children by id, turns the rank_info child into a nested
 * SearchLayoutRankBinding, and passes everything to the private constructor. A missing child stops
 * binding with a NullPointerException naming the first id not found, so a constructed instance
 * holds every child. getRoot returns the LinearLayout that bind received.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;

public final class SearchSpRankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout flBottom;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final FixedAspectRatioImageView icon;

  @NonNull
  public final StrikeThroughTextView listPrice;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final AppCompatTextView price;

  /**
   * Nested binding for the included rank layout, built in bind from the view with id rank_info
   * rather than kept as a raw view.
   */
  @NonNull
  public final SearchLayoutRankBinding rankInfo;

  @NonNull
  public final AppCompatTextView storeName;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatImageView upIcon;

  @NonNull
  public final AppCompatTextView upValue;

  @NonNull
  public final AppCompatTextView viewNum;

  private SearchSpRankItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout flBottom, @NonNull Guideline guideLine,
      @NonNull FixedAspectRatioImageView icon, @NonNull StrikeThroughTextView listPrice,
      @NonNull LinearLayout llPrice, @NonNull AppCompatTextView price,
      @NonNull SearchLayoutRankBinding rankInfo, @NonNull AppCompatTextView storeName,
      @NonNull AppCompatTextView title, @NonNull AppCompatImageView upIcon,
      @NonNull AppCompatTextView upValue, @NonNull AppCompatTextView viewNum) {
    this.rootView = rootView;
    this.divider = divider;
    this.flBottom = flBottom;
    this.guideLine = guideLine;
    this.icon = icon;
    this.listPrice = listPrice;
    this.llPrice = llPrice;
    this.price = price;
    this.rankInfo = rankInfo;
    this.storeName = storeName;
    this.title = title;
    this.upIcon = upIcon;
    this.upValue = upValue;
    this.viewNum = viewNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSpRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only informs layout parameters; addView below is
    // the only attach step, and a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.search_sp_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSpRankItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Each step stores its id before searching, so a break leaves the block with id still naming
    // the view that was absent, and the throw after the block reports it. Only the return at the
    // end of the block avoids the throw. Lookups run in this fixed order, so if price and title
    // are both absent the message names price.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_bottom;
      LinearLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      // The icon and title ids are taken from androidx.media.R, not the app's R, so these lookups
      // succeed only if that id is the one the layout gives the view.
      id = androidx.media.R.id.icon;
      FixedAspectRatioImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.list_price;
      StrikeThroughTextView listPrice = ViewBindings.findChildViewById(rootView, id);
      if (listPrice == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.rank_info;
      // rank_info is found as a plain View and then bound on its own, so
      // SearchLayoutRankBinding.bind runs before store_name and the later ids are looked up.
      View rankInfo = ViewBindings.findChildViewById(rootView, id);
      if (rankInfo == null) {
        break missingId;
      }
      SearchLayoutRankBinding rankInfoBinding = SearchLayoutRankBinding.bind(rankInfo);

      id = R.id.store_name;
      AppCompatTextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = androidx.media.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.up_icon;
      AppCompatImageView upIcon = ViewBindings.findChildViewById(rootView, id);
      if (upIcon == null) {
        break missingId;
      }

      id = R.id.up_value;
      AppCompatTextView upValue = ViewBindings.findChildViewById(rootView, id);
      if (upValue == null) {
        break missingId;
      }

      id = R.id.view_num;
      AppCompatTextView viewNum = ViewBindings.findChildViewById(rootView, id);
      if (viewNum == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's LinearLayout root; any other view type
      // throws ClassCastException, and only after all lookups have passed.
      return new SearchSpRankItemBinding((LinearLayout) rootView, divider, flBottom, guideLine,
          icon, listPrice, llPrice, price, rankInfoBinding, storeName, title, upIcon, upValue,
          viewNum);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name,
    // so a missing view_num yields a message ending in a name of the form package:id/view_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
