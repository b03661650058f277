/*
 * Adapter for a ranked list of trending deals, with one optional header row. The header shows
 * products in a three-column grid with a view-more link. It appears only while spProducts is
 * non-empty, so item count, view type, binding and click positions all shift deals by one when it
 * is present. setDeals and setSpProducts store the lists they receive and refresh the whole list.
 * Deal rows show rank, price, counts and store, and open the deal detail with tracking extras. The
 * header's grid is filled by TrendingSpChildAdapter.
 */
package com.draleren.expressnews.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.mb.library.ui.widget.StrikeThroughTextView;

import app.callback.ValueSelectListener;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;

import apilog.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门折扣列表 adapter，有商品时首行显示商品
 */

public class TrendingDealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given, not copied, and getDeals returns the same list. Index 0 is rank 1.
     */
    private List<DealSummary> deals = new ArrayList<>();
    private ArrayList<ProductDetail2> spProducts;

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * The inflater is created once from the context and reused for every row.
     */
    public TrendingDealAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Rebinds the whole list because the new list may differ everywhere.
     */
    public void setDeals(List<DealSummary> deals) {
        this.deals = deals;
        notifyDataSetChanged();
    }

    public void setSpProducts(ArrayList<ProductDetail2> spProducts) {
        this.spProducts = spProducts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 products and 10 deals give 11 rows. If deals is null, the count is 0 even
        // when products exist.
        int spCount = hasSpProducts() ? 1 : 0;
        if (deals != null) {
            return spCount + deals.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when products exist; otherwise it is the first deal.
        if (position == 0 && hasSpProducts()) {
            return ITEM_TYPE_SP_PD;
        } else if (position < getItemCount()){
            return ITEM_TYPE_DEAL;
        }

        // Positions past the end get -1, which onCreateViewHolder turns into an empty
        // NullViewHolder.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_DEAL) {
            bindDealViewHolder((TrendingDealViewHolder) holder, position);
        } else if (viewType == ITEM_TYPE_SP_PD) {
            bindSpViewHolder((TrendingSpViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_DEAL) {
            View view = inflater.inflate(R.layout.list_item_trending_deal_layout, parent, false);
            return new TrendingDealViewHolder(view);
        } else if (viewType == ITEM_TYPE_SP_PD) {
            View view = inflater.inflate(R.layout.list_item_trending_sp_product_layout, parent, false);
            return new TrendingSpViewHolder(view);
        }

        // Fallback for unknown view types: a bare, empty view, so the list never receives null.
        View v = new View(context);
        return new NullViewHolder(v);
    }

    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    static final int ITEM_TYPE_DEAL = 0;
    private static final int ITEM_TYPE_SP_PD = 1;

    static class TrendingDealViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView sortView;
        TextView nameView;
        TextView priceView;
        StrikeThroughTextView listPriceView;
        TextView goodNumView;
        TextView commentNumView;
        TextView sourceView;
        View upInfoLayout;
        TextView upValueView;

        public TrendingDealViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.item_icon);
            sortView = itemView.findViewById(R.id.item_sort);
            nameView = itemView.findViewById(R.id.item_name);
            priceView = itemView.findViewById(R.id.item_price);
            listPriceView = itemView.findViewById(R.id.item_list_price);
            goodNumView = itemView.findViewById(R.id.item_good_num);
            commentNumView = itemView.findViewById(R.id.item_comment_num);
            sourceView = itemView.findViewById(R.id.item_source);
            upInfoLayout = itemView.findViewById(R.id.layout_up_info);
            upValueView = itemView.findViewById(R.id.item_up_value);
        }
    }

    public static class NullViewHolder extends RecyclerView.ViewHolder {

        public NullViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The child adapter was attached in the holder's constructor, so binding only pushes the
     * current products into it.
     */
    private void bindSpViewHolder(TrendingSpViewHolder holder, final int position) {
        TrendingSpChildAdapter adapter = (TrendingSpChildAdapter) holder.spRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.setProducts(spProducts);
        }

        holder.viewMoreLayout.setOnClickListener(v -> onViewMoreClick(position, v));
    }

    /**
     * Notifies the listener, if one is set, before opening the trending product screen.
     */
    private void onViewMoreClick(final int position, View v) {
        if (viewMoreListener != null) {
            viewMoreListener.onValueSelected(position, null);
        }

        DeepLinkRouter.openSpTrending(context);
    }

    /**
     * The reported position is the 1-based rank in both layouts. Example: the first deal is
     * adapter position 1 with a header and 0 without one; the +1 makes both report 1.
     */
    private void onDealClick(int position, DealSummary dealSummary, View v) {
        if (!hasSpProducts()) {
            position = position + 1;
        }

        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("dealId", dealSummary.dealId);
        eventData.put("id", dealSummary.dealId);
        eventData.put("page", "chart_home|sp_trending");
        eventData.put("module", "topclick");
        eventData.put("type", "deal");
        eventData.put("position", position);
        EventTracker tracker = new EventTracker(context);
        tracker.trackClickEvent(eventData, null);

        Bundle bundle = new Bundle();
        bundle.putString("fromPage", "chart_home|sp_trending");
        bundle.putString("fromObj", "topclick");
        bundle.putString("rip", "chart_home|sp_trending");
        bundle.putString("rip_value", "topclick");
        bundle.putString("rip_position", String.valueOf(position));

        DeepLinkRouter.openDealDetailDefault(context, dealSummary, bundle);
    }

    @SuppressLint("DefaultLocale")
    private void bindDealViewHolder(TrendingDealViewHolder holder, final int pos) {
        // With the header present, row 1 maps to deals[0].
        int position = pos;
        if (hasSpProducts()) {
            position = position - 1;
        }

        DealSummary dealSummary = deals.get(position);

        // Ranks 1–10 (indices 0–9) use ic_sort_a, and rank 11 onward uses ic_sort_b. The label is
        // always index + 1.
        if (position > 9) {
            holder.sortView.setVisibility(View.VISIBLE);
            holder.sortView.setBackgroundResource(R.drawable.ic_sort_b);
            holder.sortView.setText(String.valueOf(position + 1));
        } else if (position >= 0){
            holder.sortView.setVisibility(View.VISIBLE);
            holder.sortView.setBackgroundResource(R.drawable.ic_sort_a);
            holder.sortView.setText(String.valueOf(position + 1));
        } else {
            holder.sortView.setVisibility(View.GONE);
        }

        String title = dealSummary.title;
        String isExpired = dealSummary.isExpired;
        // Expired deals get a title prefix and dimmed views. The else branch resets alpha, because
        // recycled rows may still carry it from an expired deal.
        if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + dealSummary.title;

            holder.image.setAlpha(0.4f);
            holder.nameView.setAlpha(0.4f);
            holder.priceView.setAlpha(0.4f);
            holder.listPriceView.setAlpha(0.4f);
        } else {
            holder.image.setAlpha(1.0f);
            holder.nameView.setAlpha(1.0f);
            holder.priceView.setAlpha(1.0f);
            holder.listPriceView.setAlpha(1.0f);
        }
        holder.nameView.setText(title);

        // Both price views are hidden first, so a recycled row never shows stale prices when the
        // deal has neither titleEx nor price.
        holder.priceView.setVisibility(View.GONE);
        holder.listPriceView.setVisibility(View.GONE);

        // 优先显示 titleEx，没有时才显示 price
        if (!TextUtils.isEmpty(dealSummary.titleEx)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(dealSummary.titleEx);
        } else if (!TextUtils.isEmpty(dealSummary.price)){
            holder.priceView.setVisibility(View.VISIBLE);
            holder.listPriceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(dealSummary.price);

            if (!TextUtils.isEmpty(dealSummary.listPrice)) {
                // The list price is padded with a space on each side.
                holder.listPriceView.setText(String.format(" %s ", dealSummary.listPrice));
            } else {
                holder.listPriceView.setText("");
            }
        }

        holder.goodNumView.setText(dealSummary.favNums);
        holder.commentNumView.setText(dealSummary.nComment);
        holder.sourceView.setText(dealSummary.store);

        // The rise badge shows only for a positive positionUpValue; zero or a drop hides it.
        if (dealSummary.positionUpValue > 0) {
            holder.upInfoLayout.setVisibility(View.VISIBLE);
            holder.upValueView.setText(String.format("%d名", dealSummary.positionUpValue));
        } else {
            holder.upInfoLayout.setVisibility(View.GONE);
        }

        String url = ImageUrlUtils.buildUrlWithSize(dealSummary.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, url);

        // Captures the adapter position pos rather than the shifted index, because onDealClick
        // does its own offset.
        holder.itemView.setOnClickListener(v -> {
            onDealClick(pos, dealSummary, v);
        });


    }

    /**
     * An inner, non-static class because the constructor needs the adapter's context.
     */
    class TrendingSpViewHolder extends RecyclerView.ViewHolder {

        View viewMoreLayout;
        RecyclerView spRecyclerView;

        public TrendingSpViewHolder(@NonNull View itemView) {
            super(itemView);

            spRecyclerView = itemView.findViewById(R.id.sp_recyclerview);
            viewMoreLayout = itemView.findViewById(R.id.layout_view_more);

            // Both scroll directions are turned off so the three-column grid lays out fully inside
            // the outer list.
            GridLayoutManager manager = new GridLayoutManager(context, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };

            spRecyclerView.setLayoutManager(manager);

            TrendingSpChildAdapter adapter = new TrendingSpChildAdapter(context);
            spRecyclerView.setAdapter(adapter);

            int dividerSize = context.getResources().getDimensionPixelSize(R.dimen.pad10);

            // Spacing of pad10 is applied across the three columns and, with setIncludeTop, above
            // the first row too.
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, dividerSize, 0, 0, true);
            decoration.setIncludeTop(true);

            spRecyclerView.addItemDecoration(decoration);
        }
    }

    public ArrayList<ProductDetail2> getSpProducts() {
        return spProducts;
    }

    public List<DealSummary> getDeals() {
        return deals;
    }

    /**
     * Null and empty both count as no products, which removes the header row.
     */
    public boolean hasSpProducts () {
        return spProducts != null && spProducts.size() > 0;
    }

    private ValueSelectListener viewMoreListener;
    public void setOnViewMoreProduceClickListener(ValueSelectListener viewMoreListener) {
        this.viewMoreListener = viewMoreListener;
    }
}
