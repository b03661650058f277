/*
 * Shows promoted products in a RecyclerView, followed by one trailing "more" row. Rows before
 * items.size() bind a FeedItem's product into ProductViewHolder, and the last row is a
 * ProductMoreViewHolder whose click either defers to OnDealSpClickListener.onMoreClick or logs
 * analytics and navigates. A product click notifies the listener and logs an event built from
 * pageName, promoId and listType. A listType of "type_deal_search_sp" hides view counts and routes
 * "more" to the listener, and "random" is marked in the analytics extras.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.FeedItem;
import app.ad.model.SchemeInfo;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import app.format.DateFormatter;

import java.util.ArrayList;

public class AdSubjectProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<FeedItem> items;

    private Context context;

    private LayoutInflater inflater;
    private OnDealSpClickListener listener;

    /**
     * Minimum view count; a product's count is shown only when it is strictly above this value.
     */
    private int viewThreshold;

    private String pageName;
    /**
     * Destination for the "more" row; when it is null or its scheme is empty, the row opens
     * MainActivity instead.
     */
    private SchemeInfo jumpTarget;
    private int promoId;

    private String listType;

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are type 0 (product) and position 3 is type 1
        // (more row). The value -1 occurs only when items is null or empty, and then getItemCount
        // is 0, so no row asks for a type.
        int ret = -1;
        if (items != null && items.size() > 0) {
            if (position < items.size()) {
                ret = 0;
            } else {
                ret = 1;
            }
        }
        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only product rows bind here; the more row needs no data because its click handler is set
        // once in its constructor.
        int vt = getItemViewType(position);
        if (vt == 0) {
            FeedItem item = items.get(position);
            final ProductDetail2 product = item.spEntity;
            // An item without a product hides the recycled view and drops its click listener.
            if (product != null) {
                ProductViewHolder holder = (ProductViewHolder) viewHolder;
                // Each branch below sets visibility explicitly, because holders are recycled and
                // may still carry a previous item's state, including the hidden state of an item
                // without a product.
                holder.itemView.setVisibility(View.VISIBLE);

                AwardImageHelper.setAwardImage(holder.awardImage, product.awards);

                String image = ImageUrlUtils.buildUrlWithSize(product.imgUrl, 300, 2);
                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_d7_asp178, holder.coverImage,
                        image);

                // step01 打折信息
                holder.statusText.setVisibility(View.GONE);

                // step02 价格
                holder.priceText.setVisibility(View.VISIBLE);
                // With a discount price, the main price shows the discount, and the original price
                // appears struck through beside it, or is INVISIBLE so the layout keeps its space.
                // Without one, the original-price view is GONE and the main price shows the
                // original price, or is INVISIBLE when that is empty too.
                if (!TextUtils.isEmpty(product.discountPrice)) {
                    String disPriceStr = product.discountCurrencyType + product.discountPrice;
                    holder.priceText.setText(disPriceStr);
                    if (!TextUtils.isEmpty(product.originalPrice)) {
                        String delPriceStr = product.originalCurrencyType + product.originalPrice;
                        holder.originalPriceText.setVisibility(View.VISIBLE);
                        holder.originalPriceText.setText(delPriceStr);
                        // The strike-through flag is OR-ed in, so the view's other paint flags
                        // stay set.
                        holder.originalPriceText.setPaintFlags(
                                holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.originalPriceText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.originalPriceText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(product.originalPrice)) {
                        String delPriceStr = product.discountCurrencyType + product.originalPrice;
                        holder.priceText.setVisibility(View.VISIBLE);
                        holder.priceText.setText(delPriceStr);
                    } else {
                        holder.priceText.setVisibility(View.INVISIBLE);
                    }
                }

                // step03 标题
                holder.titleText.setText(product.getDisplayTitle());

                // step04 店铺信息
                holder.storeText.setText(product.storeName);

                // Lists of type "type_deal_search_sp" never show the view count.
                if (TextUtils.equals(this.listType, "type_deal_search_sp")) {
                    holder.salesText.setVisibility(View.GONE);
                } else {
                    // step05 浏览量
                    if (product.viewNum > viewThreshold) {
                        holder.salesText.setVisibility(View.VISIBLE);
                        String frendsLikeStr = DateFormatter.formatCount(product.viewNum) + "人感兴趣";
                        holder.salesText.setText(frendsLikeStr);
                    } else {
                        holder.salesText.setVisibility(View.GONE);
                    }
                }
                holder.itemView.setOnClickListener(v -> onProductItemClick(product, v));
            } else {
                viewHolder.itemView.setOnClickListener(null);
                viewHolder.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onProductItemClick(ProductDetail2 product, View v) {
        trackProductClick(product);
    }

    /**
     * The listener runs before the analytics call. Example: pageName "home" and promoId 5 give the
     * event id "click-dm-home-promo-5". The extra string is pipe-separated key:value pairs, where
     * random is "yes" only for listType "random".
     */
    private void trackProductClick(ProductDetail2 product) {
        if (listener != null) {
            listener.onProductClick(product);
        }
        String eventId = "click-dm-" + this.pageName + "-promo-" + promoId;
        // yh:?|pf:android|pgn:dealfeed
        String yhString = UserSessionHelper.getCachedId();
        String extra = "type:sp|id:" + product.spId + "|random:"
                + (TextUtils.equals(this.listType, "random") ? "yes" : "no") + "|title:"
                + product.titleCn + "|yh:" + yhString + "|pf:android|pgn:dealfeed";
        AnalyticsEvent anaEvent = new AnalyticsEvent();
        anaEvent.page = this.pageName;
        anaEvent.contentId = product.id;
        anaEvent.contentTitle = product.titleCn;
        AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-promo-click", eventId, extra, anaEvent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the product layout.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_subject_product_more, parent, false);
            return new ProductMoreViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_subject_product2, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty or null list adds no trailing row, so the adapter shows nothing rather than a
        // lone "more" row.
        int count = 0;
        if (items != null && items.size() > 0) {
            count = items.size() + 1;
        }
        return count;
    }

    public void setOnDealSpClickListener(OnDealSpClickListener listener) {
        this.listener = listener;
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView awardImage;
        FixedAspectRatioImageView coverImage;
        TextView statusText;
        TextView priceText;
        TextView originalPriceText;
        TextView titleText;
        TextView storeText;
        TextView salesText;

        public ProductViewHolder(View view) {
            super(view);
            awardImage = view.findViewById(R.id.imgAward);
            coverImage = view.findViewById(R.id.single_product_cover);
            statusText = view.findViewById(R.id.single_product_status);
            priceText = view.findViewById(R.id.product_price);
            originalPriceText = view.findViewById(R.id.product_original_price);
            titleText = view.findViewById(R.id.product_title);
            storeText = view.findViewById(R.id.product_store);
            salesText = view.findViewById(R.id.product_sales_number);
        }
    }

    /**
     * onProductClick fires on every product row click; onMoreClick fires only for the more row in
     * "type_deal_search_sp" lists.
     */
    public interface OnDealSpClickListener {

        public void onMoreClick();

        public void onProductClick(ProductDetail2 product);
    }

    /**
     * Non-static, so the click handler reads the adapter's listType, pageName, promoId, listener,
     * jumpTarget and context at click time.
     */
    public class ProductMoreViewHolder extends RecyclerView.ViewHolder {

        public ProductMoreViewHolder(View view) {
            super(view);

            view.setOnClickListener(v -> onMoreItemClicked(v));
        }

        private void onMoreItemClicked(View view) {
            // Search lists call the listener directly, so they need one set through
            // setOnDealSpClickListener. Other lists log the click with an empty id and title, then
            // navigate.
            if (TextUtils.equals(AdSubjectProductsAdapter.this.listType, "type_deal_search_sp")) {
                listener.onMoreClick();
            } else {
                String eventName = "click-dm-" + AdSubjectProductsAdapter.this.pageName + "-promo-" + promoId;
                String extra = "type:sp|id:" + "" + "|random:"
                        + (TextUtils.equals(AdSubjectProductsAdapter.this.listType, "random") ? "yes" : "no")
                        + "|title:" + "" + "|yh:" + UserSessionHelper.getCachedId() + "|pf:android|pgn:dealfeed";
                AnalyticsEvent anaEvent = new AnalyticsEvent();
                anaEvent.page = pageName;
                AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-promo-click", eventName, extra, anaEvent);

                if (jumpTarget != null && !TextUtils.isEmpty(jumpTarget.scheme)) {
                    DeepLinkRouter.routeSchemeDefault(context, jumpTarget);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                }
            }
        }
    }
}
