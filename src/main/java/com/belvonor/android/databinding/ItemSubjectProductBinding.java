/*
 * Binds the item_subject_product layout, a RelativeLayout row. inflate creates the tree and passes
 * its root to bind, which searches for fourteen ids in a fixed order and builds the binding from
 * the results. The included ll_rank view gets its own LayoutRankBinding, stored as rankLayout.
 * rootContainer is the root view itself, so rootView and rootContainer are the same object. Lookup
 * stops at the first missing id and throws a NullPointerException naming it; once built, the
 * binding does not change.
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

import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemSubjectProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAward;

  @NonNull
  public final TextView itemUpValue;

  @NonNull
  public final RelativeLayout layoutTrendingInfo;

  @NonNull
  public final LinearLayout layoutUpInfo;

  @NonNull
  public final LinearLayout llOther;

  /**
   * Binding for the included rank layout, built from the ll_rank view; that layout's children are
   * reached through this object rather than through fields here.
   */
  @NonNull
  public final LayoutRankBinding rankLayout;

  @NonNull
  public final TextView productOriginalPrice;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  /**
   * The same object as rootView, exposed as a public field, since otherwise getRoot is the only
   * way to reach the root.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RoundedImageView singleProductCover;

  @NonNull
  public final TextView singleProductStatus;

  @NonNull
  public final TextView singleproductStore;

  @NonNull
  public final TextView singleproductViewNumTime;

  @NonNull
  public final TextView tvStore;

  private ItemSubjectProductBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgAward,
      @NonNull TextView itemUpValue, @NonNull RelativeLayout layoutTrendingInfo,
      @NonNull LinearLayout layoutUpInfo, @NonNull LinearLayout llOther,
      @NonNull LayoutRankBinding rankLayout, @NonNull TextView productOriginalPrice,
      @NonNull TextView productPrice, @NonNull TextView productTitle,
      @NonNull RelativeLayout rootContainer, @NonNull RoundedImageView singleProductCover,
      @NonNull TextView singleProductStatus, @NonNull TextView singleproductStore,
      @NonNull TextView singleproductViewNumTime, @NonNull TextView tvStore) {
    this.rootView = rootView;
    this.imgAward = imgAward;
    this.itemUpValue = itemUpValue;
    this.layoutTrendingInfo = layoutTrendingInfo;
    this.layoutUpInfo = layoutUpInfo;
    this.llOther = llOther;
    this.rankLayout = rankLayout;
    this.productOriginalPrice = productOriginalPrice;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.rootContainer = rootContainer;
    this.singleProductCover = singleProductCover;
    this.singleProductStatus = singleProductStatus;
    this.singleproductStore = singleproductStore;
    this.singleproductViewNumTime = singleproductViewNumTime;
    this.tvStore = tvStore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent only when attachToParent is true.
    // parent still supplies layout parameters, and it must be non-null when attaching.
    View root = inflater.inflate(R.layout.item_subject_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectProductBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // A null result breaks out while id still names the missing view, so later ids are never
    // searched. For example, if layout_up_info is absent, three views are found, the fourth search
    // returns null, and the message names layout_up_info.
    missingId: {
      id = R.id.imgAward;
      ImageView imgAward = ViewBindings.findChildViewById(rootView, id);
      if (imgAward == null) {
        break missingId;
      }

      id = R.id.item_up_value;
      TextView itemUpValue = ViewBindings.findChildViewById(rootView, id);
      if (itemUpValue == null) {
        break missingId;
      }

      id = R.id.layout_trending_info;
      RelativeLayout layoutTrendingInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrendingInfo == null) {
        break missingId;
      }

      id = R.id.layout_up_info;
      LinearLayout layoutUpInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpInfo == null) {
        break missingId;
      }

      id = R.id.ll_other;
      LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      // The search uses the id ll_rank rather than the field name and keeps a plain View, so the
      // result can be passed to LayoutRankBinding.bind.
      id = R.id.ll_rank;
      View llRank = ViewBindings.findChildViewById(rootView, id);
      if (llRank == null) {
        break missingId;
      }
      // Runs in sequence, so any exception from LayoutRankBinding.bind stops this method before
      // the remaining ids are searched.
      LayoutRankBinding rankLayout = LayoutRankBinding.bind(llRank);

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

      // No lookup is needed because the container is the root itself. The cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.single_product_cover;
      RoundedImageView singleProductCover = ViewBindings.findChildViewById(rootView, id);
      if (singleProductCover == null) {
        break missingId;
      }

      id = R.id.single_product_status;
      TextView singleProductStatus = ViewBindings.findChildViewById(rootView, id);
      if (singleProductStatus == null) {
        break missingId;
      }

      id = R.id.singleproduct_store;
      TextView singleproductStore = ViewBindings.findChildViewById(rootView, id);
      if (singleproductStore == null) {
        break missingId;
      }

      id = R.id.singleproduct_view_num_time;
      TextView singleproductViewNumTime = ViewBindings.findChildViewById(rootView, id);
      if (singleproductViewNumTime == null) {
        break missingId;
      }

      id = R.id.tv_store;
      TextView tvStore = ViewBindings.findChildViewById(rootView, id);
      if (tvStore == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups and the rank binding succeed; rootView and
      // rootContainer receive the same object.
      return new ItemSubjectProductBinding((RelativeLayout) rootView, imgAward, itemUpValue,
          layoutTrendingInfo, layoutUpInfo, llOther, rankLayout, productOriginalPrice, productPrice,
          productTitle, rootContainer, singleProductCover, singleProductStatus, singleproductStore,
          singleproductViewNumTime, tvStore);
    }
    // getResourceName gives the package:type/entry form, so the message shows which layout id was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
