/*
 * Gives typed access to the seven child views of a personal deal-list board item under a
 * RelativeLayout root. Both inflate overloads inflate the layout and pass the root to bind. bind
 * looks up each required id in turn, and either builds the binding or throws naming the first id
 * it could not find. The fields are final, so callers read the views directly once bind has
 * returned.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of layout_personal_deal_list_board_item: a deal of a personal list with its cover, title, prices, counts and store.
 */
public final class LayoutPersonalDealListBoardItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dealComment;

  @NonNull
  public final ImageView dealCover;

  @NonNull
  public final TextView dealFavorite;

  @NonNull
  public final TextView dealStore;

  @NonNull
  public final TextView dealSubTitle;

  @NonNull
  public final TextView dealTitle;

  @NonNull
  public final TextView originalPrice;

  private LayoutPersonalDealListBoardItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dealComment,
      @NonNull ImageView dealCover,
      @NonNull TextView dealFavorite,
      @NonNull TextView dealStore,
      @NonNull TextView dealSubTitle,
      @NonNull TextView dealTitle,
      @NonNull TextView originalPrice) {
    this.rootView = rootView;
    this.dealComment = dealComment;
    this.dealCover = dealCover;
    this.dealFavorite = dealFavorite;
    this.dealStore = dealStore;
    this.dealSubTitle = dealSubTitle;
    this.dealTitle = dealTitle;
    this.originalPrice = originalPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPersonalDealListBoardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPersonalDealListBoardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout parameters here. Attaching happens separately.
    View root = inflater.inflate(R.layout.layout_personal_deal_list_board_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPersonalDealListBoardItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the missing view.
    int id;
    // A break leaves this labelled block and reaches the exception. Completing every lookup
    // returns from inside it.
    missingId: {
      // Lookups run cover, title, sub-title, original price, favourite, comment, store. If several
      // views are missing, only the first in this order is reported.
      id = R.id.deal_cover;
      // Searches the root's descendants and gives null when no view has the id. A view of another
      // class fails with ClassCastException at this assignment.
      ImageView dealCover = ViewBindings.findChildViewById(rootView, id);
      if (dealCover == null) {
        break missingId;
      }

      id = R.id.deal_title;
      TextView dealTitle = ViewBindings.findChildViewById(rootView, id);
      if (dealTitle == null) {
        break missingId;
      }

      id = R.id.deal_sub_title;
      TextView dealSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dealSubTitle == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.deal_favorite;
      TextView dealFavorite = ViewBindings.findChildViewById(rootView, id);
      if (dealFavorite == null) {
        break missingId;
      }

      id = R.id.deal_comment;
      TextView dealComment = ViewBindings.findChildViewById(rootView, id);
      if (dealComment == null) {
        break missingId;
      }

      id = R.id.deal_store;
      TextView dealStore = ViewBindings.findChildViewById(rootView, id);
      if (dealStore == null) {
        break missingId;
      }

      // Arguments follow the constructor's field order, not the lookup order. Each local goes to
      // the field of the same name.
      return new LayoutPersonalDealListBoardItemBinding((RelativeLayout) rootView, dealComment, dealCover, dealFavorite, dealStore, dealSubTitle, dealTitle, originalPrice);
    }
    // Turns the numeric id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a failed lookup. A root that is not a RelativeLayout fails instead with
    // ClassCastException at the construction above, after every lookup has succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
