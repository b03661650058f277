/*
 * View binding for search_deal_rank_item that resolves the item's eight parts once: seven child
 * views and the binding of the included rank layout. inflate builds the tree and passes the root
 * to bind. bind looks the ids up in a fixed order (icon, title, price, list price, rank include,
 * comment, rise icon, rise text) and throws naming the first one absent. The constructor takes its
 * arguments in field order, which differs from the lookup order.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.StrikeThroughTextView;

/**
 * View binding of search_deal_rank_item: a ranked deal of the search with its rank mark, picture, title, prices, comment count and rise in the ranking.
 */
public final class SearchDealRankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final StrikeThroughTextView listPriceText;

  @NonNull
  public final ImageView positionUpIcon;

  @NonNull
  public final TextView positionUpText;

  @NonNull
  public final TextView priceText;

  /**
   * Holds the include's binding, so the rank views are reached through rankBinding.
   */
  @NonNull
  public final SearchLayoutRankBinding rankBinding;

  @NonNull
  public final TextView titleText;

  /**
   * Several TextView parameters share a type, so a misordered call still compiles and binds each
   * field to the wrong view.
   */
  private SearchDealRankItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentText,
      @NonNull ImageView icon,
      @NonNull StrikeThroughTextView listPriceText,
      @NonNull ImageView positionUpIcon,
      @NonNull TextView positionUpText,
      @NonNull TextView priceText,
      @NonNull SearchLayoutRankBinding rankBinding,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.commentText = commentText;
    this.icon = icon;
    this.listPriceText = listPriceText;
    this.positionUpIcon = positionUpIcon;
    this.positionUpText = positionUpText;
    this.priceText = priceText;
    this.rankBinding = rankBinding;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDealRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDealRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root is what gets bound; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.search_deal_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDealRankItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break reports the view that was missing; e.g. with no
    // price_text the block exits after the third lookup, and the message names that id.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.list_price_text;
      StrikeThroughTextView listPriceText = ViewBindings.findChildViewById(rootView, id);
      if (listPriceText == null) {
        break missingId;
      }

      id = R.id.rank_info;
      View rankBinding = ViewBindings.findChildViewById(rootView, id);
      if (rankBinding == null) {
        break missingId;
      }
      // Binds the include at once, so its own missing views throw from
      // SearchLayoutRankBinding.bind before comment_text is looked up.
      SearchLayoutRankBinding binding_rankBinding = SearchLayoutRankBinding.bind(rankBinding);

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.position_up_icon;
      ImageView positionUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (positionUpIcon == null) {
        break missingId;
      }

      id = R.id.position_up_text;
      TextView positionUpText = ViewBindings.findChildViewById(rootView, id);
      if (positionUpText == null) {
        break missingId;
      }

      // Arguments follow constructor order, not lookup order; the root must be a LinearLayout or
      // the cast throws.
      return new SearchDealRankItemBinding((LinearLayout) rootView, commentText, icon, listPriceText, positionUpIcon, positionUpText, priceText, binding_rankBinding, titleText);
    }
    // Reached only through a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
