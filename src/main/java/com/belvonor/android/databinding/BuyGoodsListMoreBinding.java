/*
 * Inflates the buy_goods_list_more layout and wraps its LinearLayout root. With no child views to
 * look up, bind only casts the root and has no missing-id case to report.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.belvonor.android.R;

/**
 * View binding of buy_goods_list_more: the "more" footer of the buy-goods list.
 */
public final class BuyGoodsListMoreBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  private BuyGoodsListMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyGoodsListMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes root the layout's own view rather than parent, and addView needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.buy_goods_list_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyGoodsListMoreBinding bind(@NonNull View rootView) {
    // A rootView that is not a LinearLayout makes this cast throw a ClassCastException.
    return new BuyGoodsListMoreBinding((LinearLayout) rootView);
  }
}
