/*
 * Binds SimpleProduct items into buy_goods_recycler_item views for a RecyclerView, sending each
 * tap's position to trackerListener.onPageChanged. The constructor works out one fixed image
 * width, and every bind uses it to request the image URL. Which price and discount views appear
 * depends on the product's type string: "2" and "4" each have their own rules, and any other value
 * hides both.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.util2.RecyclerUtils;

public class BuyGoodsRecyclerAdapter
        extends BaseRecyclerAdapter<SimpleProduct> {

    private int itemWidth;

    public BuyGoodsRecyclerAdapter(Context context, ArrayList<SimpleProduct> products) {
        super(context, products);

        // Takes the screen width minus 24dp and halves it with a right shift; e.g. a 1080px screen
        // where 24dp is 72px gives (1080 − 72) >> 1 = 504.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - RecyclerUtils.dpToPx(24.0F)) >> 1;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.buy_goods_recycler_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new BuyGoodsViewHolder(itemView);
    }

    private void onItemClick(int position, View view) {
        // Clicks pass through only when a listener has been set; otherwise they are dropped.
        if (trackerListener != null) {
            trackerListener.onPageChanged(position);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BuyGoodsViewHolder buyGoodsViewHolder = (BuyGoodsViewHolder) viewHolder;

        SimpleProduct simpleProduct = data.get(position);

        // Holders are recycled, so the listener is replaced on every bind to carry this bind's
        // position.
        buyGoodsViewHolder.itemView.setOnClickListener(view -> onItemClick(position, view));

        String imageUrl = ImageUrlUtils.buildUrlForSize(simpleProduct.getImageUrl(), itemWidth, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, buyGoodsViewHolder.imageView, imageUrl);

        AwardImageHelper.setAwardImage(buyGoodsViewHolder.awardView, simpleProduct.awards);

        buyGoodsViewHolder.storeNameView.setText(simpleProduct.getStoreName());
        buyGoodsViewHolder.titleView.setText(simpleProduct.getTitle());

        // For type "2" the discount is always hidden. The price row appears only when titleEx or
        // price is non-empty, titleEx wins, and the original price is blanked in that case.
        if ("2".equals(simpleProduct.getType())) {
            buyGoodsViewHolder.discountView.setVisibility(View.GONE);
            buyGoodsViewHolder.priceLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(simpleProduct.getTitleEx())) {
                buyGoodsViewHolder.priceLayout.setVisibility(View.VISIBLE);
                buyGoodsViewHolder.priceView.setText(simpleProduct.getTitleEx());
                buyGoodsViewHolder.originPriceView.setText("");
            } else if (!TextUtils.isEmpty(simpleProduct.getPrice())) {
                buyGoodsViewHolder.priceLayout.setVisibility(View.VISIBLE);
                buyGoodsViewHolder.priceView.setText(simpleProduct.getPrice());
                buyGoodsViewHolder.originPriceView.setText(simpleProduct.getOriginPrice());
            }

            // measure(0, 0) uses unspecified MeasureSpecs, so the view is sized to its content;
            // this method does not read the result.
            buyGoodsViewHolder.priceView.measure(0, 0);

        } else if ("4".equals(simpleProduct.getType())) {
            // For type "4" the row is hidden only when both prices are empty. If only the original
            // price exists, it moves into priceView and originPriceView is blanked.
            if (TextUtils.isEmpty(simpleProduct.getPrice()) && TextUtils.isEmpty(simpleProduct.getOriginPrice())) {
                buyGoodsViewHolder.priceLayout.setVisibility(View.GONE);
            } else {
                buyGoodsViewHolder.priceLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(simpleProduct.getPrice())) {
                    buyGoodsViewHolder.priceView.setText(simpleProduct.getPrice());
                    buyGoodsViewHolder.originPriceView.setText(simpleProduct.getOriginPrice());
                } else {
                    buyGoodsViewHolder.priceView.setText(simpleProduct.getOriginPrice());
                    buyGoodsViewHolder.originPriceView.setText("");
                }
            }

            if (!TextUtils.isEmpty(simpleProduct.getDiscountDescCn())) {
                buyGoodsViewHolder.discountView.setVisibility(View.VISIBLE);
                buyGoodsViewHolder.discountView.setText(simpleProduct.getDiscountDescCn());
            } else {
                buyGoodsViewHolder.discountView.setVisibility(View.GONE);
            }
        } else {
            // Every other type, including a null type, hides both the price row and the discount.
            buyGoodsViewHolder.priceLayout.setVisibility(View.GONE);
            buyGoodsViewHolder.discountView.setVisibility(View.GONE);
        }
    }


}
