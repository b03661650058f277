package com.draleren.expressnews.shoppingguide.detail;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * One product card of buy_goods_recycler_item (BuyGoodsRecyclerAdapter): picture, award badge, store,
 * title, discount and the price row with the struck-through original price.
 */
public class BuyGoodsViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final ImageView awardView;
    public final TextView storeNameView;
    public final TextView titleView;
    public final TextView discountView;
    public final View priceLayout;
    public final TextView priceView;
    public final TextView originPriceView;

    public BuyGoodsViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.img_product);
        awardView = itemView.findViewById(R.id.img_award);
        storeNameView = itemView.findViewById(R.id.store_name);
        titleView = itemView.findViewById(R.id.title);
        discountView = itemView.findViewById(R.id.discount_desc);
        priceLayout = itemView.findViewById(R.id.price_layout);
        priceView = itemView.findViewById(R.id.price);
        originPriceView = itemView.findViewById(R.id.origin_price);
        originPriceView.setPaintFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
