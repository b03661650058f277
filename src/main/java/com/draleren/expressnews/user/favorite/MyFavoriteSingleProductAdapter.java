/*
 * Shows a user's favourite products as cards, followed by one footer row that drives paging. The
 * product list is kept as passed to the constructor. getItemCount and getItemViewType add the
 * footer only when that list is non-empty, and always as the last position. Binding the footer
 * calls loadMoreListener unless endReached is set, so paging starts when the footer is bound. Each
 * card has two tap targets: the seller area logs a click event and opens the product's converted
 * link in WapStoreAct, and the rest of the card opens the product's deal listing through
 * DeepLinkRouter.
 */
package com.draleren.expressnews.user.favorite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.model4.ProductDetail2;
import app.net.UrlParamUtils;
import app.router.DeepLinkRouter;
import apilog.EventTracker;
import app.ui.ActionCallback;

import com.makeramen.roundedimageview.RoundedImageView;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.viewholder.other.FooterViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFavoriteSingleProductAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept as the same list object passed in; getItemCount and binding read its size and entries
     * directly.
     */
    private ArrayList<ProductDetail2> products;
    /**
     * Read only when the footer is bound: once true, no further load requests are made and the
     * footer switches mode.
     */
    private boolean endReached;
    protected ActionCallback loadMoreListener;

    public MyFavoriteSingleProductAdapter(Context context, ArrayList<ProductDetail2> products) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the footer; type 0 and any unknown type fall through to the product card.
        switch (viewType) {
            case 0:
            default:
                View itemView = inflater.inflate(R.layout.item_single_product_recommend, parent, false);
                return new FavoriteProductViewHolder(itemView);
            case 1:
                return new FooterViewHolder(context, parent);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            FavoriteProductViewHolder productHolder = (FavoriteProductViewHolder) holder;
            ProductDetail2 product = products.get(position);
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_d7_asp178, productHolder.productImage, product.imgUrl);
            productHolder.statusView.setVisibility(View.GONE);
            productHolder.priceView.setVisibility(View.VISIBLE);
            // A discount price puts the discounted amount in the main price and the original
            // price, struck through, beside it; otherwise only the main price is filled and the
            // second view is hidden.
            if (!TextUtils.isEmpty(product.discountPrice)) {
                productHolder.originalPriceView.setVisibility(View.VISIBLE);
                String discountPrice = product.discountCurrencyType + product.discountPrice;
                String originalPrice = product.originalCurrencyType + product.originalPrice;
                productHolder.priceView.setText(discountPrice);
                productHolder.originalPriceView.setText(originalPrice);
                // The strike-through flag is OR'd into the existing paint flags; the other branch
                // hides the view instead of clearing it.
                productHolder.originalPriceView.setPaintFlags(productHolder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                productHolder.originalPriceView.setVisibility(View.GONE);
                String originalPrice = product.discountCurrencyType + product.originalPrice;
                productHolder.priceView.setText(originalPrice);
            }
            productHolder.titleView.setText(product.getDisplayTitle());

            // Uses the same row pairing as the grid: each cell decides from itself and its pair
            // neighbour, so binding order does not matter. A missing neighbour counts as having no
            // description.
            productHolder.descriptionView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(product.discountDescCn)) {
                productHolder.descriptionView.setVisibility(View.VISIBLE);
            } else {
                // Even positions pair with the next product, odd positions with the previous one.
                // Example: [A without text, B with text] makes A's slot VISIBLE but empty and B's
                // VISIBLE with its text; two products without text both stay GONE.
                if (position % 2 == 0) {
                    ProductDetail2 productDetail2 = null;
                    if (products.size() > (position + 1)) {
                        productDetail2 = products.get(position + 1);
                    }
                    if (TextUtils.isEmpty(product.discountDescCn) && (productDetail2 == null || TextUtils.isEmpty(productDetail2.discountDescCn))) {
                        productHolder.descriptionView.setVisibility(View.GONE);
                    } else {
                        productHolder.descriptionView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ProductDetail2 productDetail2 = null;
                    if ((position - 1) >= 0 && products.size() > (position - 1)) {
                        productDetail2 = products.get(position - 1);
                    }
                    if (TextUtils.isEmpty(product.discountDescCn) && (productDetail2 == null || TextUtils.isEmpty(productDetail2.discountDescCn))) {
                        productHolder.descriptionView.setVisibility(View.GONE);
                    } else {
                        productHolder.descriptionView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Text is set even when the view stays hidden, and an empty text in a visible view
            // gives the blank slot that matches its row partner.
            productHolder.descriptionView.setText(product.discountDescCn);

            productHolder.storeView.setText(product.storeName);
            // Both listeners capture the position at bind time, and the handlers report it
            // 1-based: position 0 is sent as "1".
            productHolder.sellerAreaView.setOnClickListener(view -> openProductDetail(product, position, view));
            productHolder.itemView.setOnClickListener(view -> trackProductClick(product, position, view));
        } else if (type == 1) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Binding the footer requests the next page. With no listener nothing happens;
            // otherwise it sets mode 2 and calls onLoadMore until endReached, then sets mode 1.
            if (this.loadMoreListener != null) {
                if (!endReached) {
                    footerHolder.loadingView.setMode(2);
                    this.loadMoreListener.onLoadMore();
                } else {
                    footerHolder.loadingView.setMode(1);
                }
            }
        }
    }

    private void openProductDetail(ProductDetail2 product, int position, View view) {
        String linkUrl = product.convertedProductUrl;
        Uri uri = Uri.parse(linkUrl);

        // Tracking parameters are appended to the link only when its path contains "exec"; other
        // links open unchanged.
        if (uri != null
                && uri.getPath() != null
                && uri.getPath().contains("exec")) {
            HashMap<String, String> addParams = new HashMap<>();
            addParams.put("rip", "favorite");
            addParams.put("rip_position", String.valueOf(position + 1));
            linkUrl = UrlParamUtils.addQueryParams(linkUrl, addParams);
        }

        // The click is logged under "au.sp" and "click" with the source page, the 1-based position
        // and the item id before the web page opens.
        HashMap<String, Object> pageViewParams = new HashMap<>();
        pageViewParams.put("rip", "favorite");
        pageViewParams.put("rip_position", String.valueOf(position + 1));
        pageViewParams.put("fromPage", "favorite");
        pageViewParams.put("fromObj", EventTracker.buyButton);
        HashMap<String, Object> itemParams = new HashMap<>();
        itemParams.put("itemId", product.id);
        EventTracker.track(context, "au.sp", "click",
                pageViewParams, itemParams, null, null);

        // The link, extended or not, is handed to WapStoreAct as the "url" extra.
        Intent intent = new Intent(context, WapStoreAct.class);
        intent.putExtra("url", linkUrl);
        context.startActivity(intent);
    }

    private void trackProductClick(ProductDetail2 product, int position, View view) {
        // Opens the deal listing for spId with source "favorite" and the 1-based position; nothing
        // else happens here.
        DeepLinkRouter.openDealListing(context, product.spId, "favorite", null, String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows at all, not even the footer; otherwise one footer row
        // follows the products, so 4 products give 5 rows.
        if (products == null || products.size() <= 0) {
            return 0;
        }
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The last row is the footer; this relies on getItemCount adding exactly one extra row.
        if (position == (getItemCount() - 1)) {
            viewType = 1;
        } else {
            viewType = 0;
        }
        return viewType;
    }

    /**
     * Looks up the card's views once per holder, so binding only sets their content.
     */
    private static class FavoriteProductViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView productImage;

        TextView statusView;
        TextView priceView;
        TextView originalPriceView;
        TextView titleView;
        TextView descriptionView;
        View sellerAreaView;
        TextView storeView;

        public FavoriteProductViewHolder(View itemView) {
            super(itemView);
            productImage = (RoundedImageView) itemView.findViewById(R.id.singleproduct_img);
            statusView = (TextView) itemView.findViewById(R.id.single_product_status);
            priceView = (TextView) itemView.findViewById(R.id.product_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.product_original_price);
            titleView = (TextView) itemView.findViewById(R.id.product_title);
            descriptionView = (TextView) itemView.findViewById(R.id.product_description);
            sellerAreaView = itemView.findViewById(R.id.seller_area);
            storeView = (TextView) itemView.findViewById(R.id.singleproduct_store);
        }
    }

}
