/*
 * Wraps a horizontal product list item: inflate builds the layout, and bind finds ten required
 * children under the root and returns a holder exposing them alongside the RelativeLayout root.
 * The root serves twice, as getRoot and as productLayout, because the lookup helper only searches
 * below the view it is given. Lookups run in a fixed order and stop at the first missing child,
 * whose resource name goes into the thrown exception.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;

public final class ItemHomeListSpHorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAward;

  @NonNull
  public final LinearLayout llOther;

  @NonNull
  public final TextView productOriginalPrice;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  /**
   * Holds the same object as rootView, since bind assigns the cast root rather than a looked-up
   * child.
   */
  @NonNull
  public final RelativeLayout productLayout;

  @NonNull
  public final FixedAspectRatioImageView singleProductCover;

  @NonNull
  public final TextView singleProductStatus;

  @NonNull
  public final TextView singleProductStore;

  @NonNull
  public final TextView singleProductViewNumTime;

  @NonNull
  public final TextView txtRank;

  @NonNull
  public final TextView txtSubTitle;

  private ItemHomeListSpHorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgAward, @NonNull LinearLayout llOther,
      @NonNull TextView productOriginalPrice, @NonNull TextView productPrice,
      @NonNull TextView productTitle, @NonNull RelativeLayout productLayout,
      @NonNull FixedAspectRatioImageView singleProductCover,
      @NonNull TextView singleProductStatus, @NonNull TextView singleProductStore,
      @NonNull TextView singleProductViewNumTime, @NonNull TextView txtRank,
      @NonNull TextView txtSubTitle) {
    this.rootView = rootView;
    this.imgAward = imgAward;
    this.llOther = llOther;
    this.productOriginalPrice = productOriginalPrice;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.productLayout = productLayout;
    this.singleProductCover = singleProductCover;
    this.singleProductStatus = singleProductStatus;
    this.singleProductStore = singleProductStore;
    this.singleProductViewNumTime = singleProductViewNumTime;
    this.txtRank = txtRank;
    this.txtSubTitle = txtSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeListSpHorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated tree gets no parent layout parameters and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeListSpHorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater; a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_home_list_sp_hor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeListSpHorLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id left at that child's resource id, so
    // only the first missing child is named. If both imgAward and txt_rank are missing, the
    // message names imgAward, which is checked first.
    missingId: {
      id = R.id.imgAward;
      ImageView imgAward = ViewBindings.findChildViewById(rootView, id);
      if (imgAward == null) {
        break missingId;
      }

      id = R.id.ll_other;
      LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.product_original_price;
      TextView productOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (productOriginalPrice == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      // No lookup here: ViewBindings.findChildViewById searches only the root's descendants, so
      // the root itself is used as productLayout.
      RelativeLayout productLayout = (RelativeLayout) rootView;

      id = R.id.single_product_cover;
      FixedAspectRatioImageView singleProductCover = ViewBindings.findChildViewById(rootView, id);
      if (singleProductCover == null) {
        break missingId;
      }

      id = R.id.single_product_status;
      TextView singleProductStatus = ViewBindings.findChildViewById(rootView, id);
      if (singleProductStatus == null) {
        break missingId;
      }

      // This id and the field name differ in form (singleproduct_store); the lookup uses the id,
      // so the id is what the layout must contain.
      id = R.id.singleproduct_store;
      TextView singleProductStore = ViewBindings.findChildViewById(rootView, id);
      if (singleProductStore == null) {
        break missingId;
      }

      id = R.id.singleproduct_view_num_time;
      TextView singleProductViewNumTime = ViewBindings.findChildViewById(rootView, id);
      if (singleProductViewNumTime == null) {
        break missingId;
      }

      id = R.id.txt_rank;
      TextView txtRank = ViewBindings.findChildViewById(rootView, id);
      if (txtRank == null) {
        break missingId;
      }

      id = R.id.txt_sub_title;
      TextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's top view is
      // another type.
      return new ItemHomeListSpHorLayoutBinding((RelativeLayout) rootView, imgAward, llOther,
          productOriginalPrice, productPrice, productTitle, productLayout, singleProductCover,
          singleProductStatus, singleProductStore, singleProductViewNumTime, txtRank, txtSubTitle);
    }
    // getResourceName gives the package:type/entry name of the failed id, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
