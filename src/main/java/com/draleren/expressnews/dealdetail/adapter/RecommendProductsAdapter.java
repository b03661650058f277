/*
 * Shows recommended products in a RecyclerView section built on vlayout, using one layout for
 * every cell, with prices, image, store and discount line bound for each item. setProducts
 * replaces the list and redraws everything; until it is called the item count is zero, so no
 * binding happens. Tapping a cell records an analytics event, then opens the product's deal
 * listing through a deep link. Cells are treated as two-column rows, so each cell's discount line
 * is shown or hidden together with its row partner.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListViewHolder;

import java.util.ArrayList;

import app.model4.ProductDetail2;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;

public class RecommendProductsAdapter extends BaseSubAdapter {
    private Context mContext;
    ArrayList<ProductDetail2> mProducts;
    private LayoutInflater mInflater;

    public RecommendProductsAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context, helper);
        initContext(context);
    }

    private void initContext(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * The shared holder layout has fields this list does not use, so they are hidden on every
     * bind; recycled views may still show them from earlier use.
     */
    private void hideExtraViews(SingleProductListViewHolder holder) {
        holder.downPercent.setVisibility(View.GONE);
        holder.viewNum.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.timeDown.setVisibility(View.GONE);
        holder.userLayout.setVisibility(View.GONE);
        holder.rank.setVisibility(View.GONE);
    }

    private void openSpDetail(ProductDetail2 spItem, int position, View view) {
        AnalyticsTracker.instance.trackActionWithLabel("dm-deal-click", "click-dm-dealdetail-hotsp-spdetail", AnalyticsKeyBuilder.pageKeyFor("dealdetail"));
        // The position is sent as a 1-based slot, so the first cell is reported as "1".
        DeepLinkRouter.openDealListing(mContext, spItem.spId, "dealdetail", "hotSp", String.valueOf(position + 1));
    }

    // Shows the discount line when either item of the same two-column row has one, so both cells line up.
    private void updateDividerVisibility(TextView discountView, int position, String discountDesc) {
        // Each cell checks its own row's pair, so the order in which cells are bound does not matter.
        if (position % 2 == 0 && mProducts.size() > position + 1) {
            // An even position with an item after it is the left cell of a full row.
            ProductDetail2 nextProduct = mProducts.get(position + 1);
            if (TextUtils.isEmpty(discountDesc) && TextUtils.isEmpty(nextProduct.discountDescCn)) {
                discountView.setVisibility(View.GONE);
            } else {
                discountView.setVisibility(View.VISIBLE);
            }
        } else if (position % 2 == 0) {
            // The last item sits alone when the count is odd, so only its own text decides. For
            // example, with 5 items, position 4 has no partner.
            discountView.setVisibility(TextUtils.isEmpty(discountDesc) ? View.GONE : View.VISIBLE);
        } else if (position - 1 >= 0) {
            // An odd position is always at least 1, so its left partner at position - 1 exists.
            ProductDetail2 prevProduct = mProducts.get(position - 1);
            if (TextUtils.isEmpty(discountDesc) && TextUtils.isEmpty(prevProduct.discountDescCn)) {
                discountView.setVisibility(View.GONE);
            } else {
                discountView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setProducts(ArrayList<ProductDetail2> products) {
        // The list is kept by reference, and the whole section is refreshed rather than single
        // items.
        this.mProducts = products;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        SingleProductListViewHolder mHolder = (SingleProductListViewHolder) holder;
        final ProductDetail2 item = mProducts.get(i);
        // A null entry returns before any view is touched, so the recycled holder keeps whatever
        // it showed before.
        if (item == null) {
            return;
        }

        mHolder.itemLayout.setVisibility(View.VISIBLE);
        // The lambda captures the bind-time position, which is the value reported in analytics and
        // the deep link.
        mHolder.itemLayout.setOnClickListener(view -> openSpDetail(item, i, view));
        mHolder.discountDesc.setText(item.discountDescCn);
        String url = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 480, 2);
        GlideImageUtils.displayForContext(mContext, R.drawable.deal_placeholder_big, mHolder.productImage, url);
        mHolder.status.setVisibility(View.GONE);
        String originalPrice = item.originalPrice;
        String discountPrice = item.discountPrice;
        // The discount price is the main price when present. For example, if the discount is empty
        // and the original is "20", the price shows the original currency plus "20" and the list
        // price is gone.
        if (TextUtils.isEmpty(discountPrice)) {
            mHolder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(originalPrice)) {
                mHolder.price.setVisibility(View.VISIBLE);
                mHolder.price.setText(item.originalCurrencyType + originalPrice);
            } else {
                // INVISIBLE rather than GONE keeps the price row's space, so the cell keeps the
                // same height as its neighbours.
                mHolder.price.setVisibility(View.INVISIBLE);
            }
        } else {
            mHolder.price.setVisibility(View.VISIBLE);
            mHolder.price.setText(item.discountCurrencyType + discountPrice);
            if (!TextUtils.isEmpty(originalPrice)) {
                mHolder.listPrice.setVisibility(View.VISIBLE);
                mHolder.listPrice.setText(item.originalCurrencyType + originalPrice);
            } else {
                mHolder.listPrice.setVisibility(View.INVISIBLE);
            }
        }
        mHolder.description.setText(item.titleCn);
        mHolder.store.setText(item.storeName);
        mHolder.description.setTextSize(16f);
        hideExtraViews(mHolder);
        // This is reset first so a recycled view cannot keep a stale state.
        // updateDividerVisibility then decides the final visibility.
        mHolder.discountDesc.setVisibility(View.GONE);
        updateDividerVisibility(mHolder.discountDesc, i, item.discountDescCn);
        mHolder.store.setVisibility(View.VISIBLE);
        mHolder.viewNum.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.singleproduct_recycler_item, parent, false);
        return new SingleProductListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never reads from it before setProducts.
        return mProducts != null ? mProducts.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses the same layout, so one constant view type covers the whole section.
        return 110;
    }
}
