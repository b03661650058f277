/*
 * Binds the buy_goods_recycler_item layout. inflate builds the LinearLayout root and hands it to
 * bind, which looks up eight child views by id, image views for product and award plus text views
 * and a price layout. A binding is created only when all eight are found, so its public fields can
 * be used without null checks. The first missing view aborts with a NullPointerException naming
 * that resource.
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

/**
 * View binding of buy_goods_recycler_item: a product of a post's or guide's buy-goods list.
 */
public final class BuyGoodsRecyclerItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ImageView imgAward;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView discountDesc;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView originPrice;

  private BuyGoodsRecyclerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgProduct,
      @NonNull ImageView imgAward,
      @NonNull TextView storeName,
      @NonNull TextView title,
      @NonNull TextView discountDesc,
      @NonNull LinearLayout priceLayout,
      @NonNull TextView price,
      @NonNull TextView originPrice) {
    this.rootView = rootView;
    this.imgProduct = imgProduct;
    this.imgAward = imgAward;
    this.storeName = storeName;
    this.title = title;
    this.discountDesc = discountDesc;
    this.priceLayout = priceLayout;
    this.price = price;
    this.originPrice = originPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyGoodsRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item's own root, which bind casts. With attachToParent
    // false the view stays detached, and with true addView needs a non-null parent.
    View root = inflater.inflate(R.layout.buy_goods_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyGoodsRecyclerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id on the view not found. For example,
    // if store_name is found but title is missing, discount_desc, price_layout, price and
    // origin_price are never searched and the error names title.
    missingId: {
      id = R.id.img_product;
      ImageView imgProduct = ViewBindings.findChildViewById(rootView, id);
      if (imgProduct == null) {
        break missingId;
      }

      id = R.id.img_award;
      ImageView imgAward = ViewBindings.findChildViewById(rootView, id);
      if (imgAward == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.discount_desc;
      TextView discountDesc = ViewBindings.findChildViewById(rootView, id);
      if (discountDesc == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.origin_price;
      TextView originPrice = ViewBindings.findChildViewById(rootView, id);
      if (originPrice == null) {
        break missingId;
      }

      // This is only reached with all eight views found, and the cast needs a LinearLayout root.
      return new BuyGoodsRecyclerItemBinding((LinearLayout) rootView, imgProduct, imgAward, storeName, title, discountDesc, priceLayout, price, originPrice);
    }
    // The id from the failed step becomes a package:type/entry name through rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
