/*
 * Shows product cards on a post or guide detail page and opens a deal or product page when a card
 * is tapped. setDeals replaces the list and rebinds everything. onBindViewHolder fills each card
 * from a ProductDetail2 and hides the discount line and price when the deal is closed, meaning it
 * has no dealId or has expired. A tap passes that closed flag to onDealClick, which picks either
 * openDeal or the product detail page. onDealClick then logs an analytics event whose action and
 * page depend on the source given to the constructor.
 */
package com.draleren.expressnews.pribenex.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.net.UrlParamUtils;
import app.router.DeepLinkRouter;

import com.belvonor.android.databinding.LayoutUgcSpTobuyBinding;
import com.draleren.expressnews.analytics.Analytics;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionGoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ProductDetail2> deals;
    private String source;  // 当前来源，区分帖子详情和攻略详情

    public CollectionGoodAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type: every row inflates the same binding layout.
        LayoutUgcSpTobuyBinding binding = LayoutUgcSpTobuyBinding.inflate(LayoutInflater.from(context), parent, false);
        return new CollectionViewHolder2(binding);
    }

    public void setDeals(ArrayList<ProductDetail2> deals) {
        // Keeps the caller's list reference and rebinds every row.
        this.deals = deals;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CollectionViewHolder2 viewHolder = (CollectionViewHolder2) holder;
        // deals is read without a null check; getItemCount returns 0 for a null list, so binding
        // happens only once deals is set.
        ProductDetail2 detail = deals.get(position);
        // Null entries are cleared and lose the click listener, so a recycled holder shows none of
        // its earlier content.
        if (detail != null) {
            viewHolder.binding.txtName.setText(detail.titleCn);
            viewHolder.binding.txtSubName.setText(detail.discountDescCn);
            // Without a discount price, the original price takes the main slot and the old-price
            // slot is cleared; e.g. currency "$" and original price "20" show "$20".
            if (TextUtils.isEmpty(detail.discountPrice)) {
                viewHolder.binding.txtPrice.setText(detail.originalCurrencyType + detail.originalPrice);
                viewHolder.binding.txtOldPrice.setText("");
            } else {
                viewHolder.binding.txtPrice.setText(detail.discountCurrencyType + detail.discountPrice);
                viewHolder.binding.txtOldPrice.setText(detail.originalCurrencyType + detail.originalPrice);
            }
            //没有关联折扣，或者折扣已过期
            boolean dealClosed = TextUtils.isEmpty(detail.dealId) || detail.dealExpire;
            viewHolder.binding.txtSubName.setVisibility(dealClosed ? View.GONE : View.VISIBLE);
            viewHolder.binding.llPrice.setVisibility(dealClosed ? View.GONE : View.VISIBLE);
            String url = ImageUrlUtils.buildUrlWithSize(detail.imgUrl, 200, 2);
            GlideImageUtils.displayForContext(context,R.drawable.dealmoonshow_d,viewHolder.binding.imgSp,url);
            // dealClosed is captured here, so a click uses the state computed at bind time.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(detail, dealClosed, position, v));
        } else {
            viewHolder.binding.txtName.setText("");
            viewHolder.binding.txtSubName.setText("");
            viewHolder.binding.txtPrice.setText("");
            viewHolder.binding.txtOldPrice.setText("");
            viewHolder.binding.imgSp.setImageResource(R.drawable.dealmoonshow_d);
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    private void onItemClick(ProductDetail2 product, boolean dealClosed, int position, View v) {
        onDealClick(product, dealClosed, position);
    }

    private void onDealClick(ProductDetail2 itemData, boolean dealClosed, int position) {
        // When dealClosed is true the deal is opened through openDeal with its buy URL; otherwise
        // the product detail page is opened by spId.
        if (dealClosed) {
            openDeal(itemData, position);
        } else {
            DeepLinkRouter.openSpDetailById(context, itemData.spId);
        }
        onClickFinished();
        // Tracking runs after navigation has started, in either branch.
        trackClick(itemData.spId, itemData.titleCn);
    }

    private void trackClick(String spId, String title) {
        String action;
        String page;
        // TextUtils.equals tolerates a null source; null or any value other than "post_detail"
        // gets the guide-detail action and page.
        if (TextUtils.equals(source, "post_detail")) {
            action = "click-dm-zhongce-postdetail-report";
            page = "ugcpicdetail";
        } else {
            action = "click-dm-zhongce-guidedetail-report";
            page = "guidedetail";
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.channel = "zhongce";
        event.resId = spId;
        event.resTitle = title;
        Analytics.Companion.trackActionWithDimensions("dm-zhongce-click", action, AnalyticsKeyBuilder.pageKeyFor(page), event);
    }

    private void onClickFinished() {
    }

    private void openDeal(ProductDetail2 itemData, int position) {
        String buyUrl = itemData.convertedProductUrl;
        String dealSummary = itemData.dealSummary;
        Uri url = Uri.parse(buyUrl);
        // Only URLs whose path contains "exec" get tracking parameters; rip_position here is the
        // zero-based position, so the first card sends "0".
        if (url != null && url.getPath() != null && url.getPath().contains("exec")) {
            HashMap<String, String> tracked = new HashMap<>();
            tracked.put("rip", "post_detail");
            tracked.put("rip_position", String.valueOf(position));
            tracked.put("rip_value", "post_content_sticker");
            tracked.put("protocol", "1.1.38");
            tracked.put("click_page", "post_detail");
            buyUrl = UrlParamUtils.addQueryParams(buyUrl, tracked);
        }

        String title = itemData.titleCn;
        // The external route is taken only when the item asks for it and the user setting does not
        // close external opening.
        if (itemData.openInExternal && !SharedSettings.isCloseInExternal(context)) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("coupon", dealSummary);
            data.put("title", title);
            // buyUrl is stored in data before the override below, so the map keeps the web link
            // while openCouponLink may get the app URL.
            data.put("buyUrl", buyUrl);
            String buyUrlExe = itemData.openInExternalAppUrl;
            if (!TextUtils.isEmpty(buyUrlExe)) {
                buyUrl = buyUrlExe;
            }
            DeepLinkRouter.openCouponLink(context, itemData.openInExternalAppScheme, buyUrl, data);
        } else {
            DeepLinkRouter.openCouponDefault(dealSummary, title, buyUrl, context);
        }
    }

    @Override
    public int getItemCount() {
        return deals == null ? 0 : deals.size();
    }

    static class CollectionViewHolder2 extends RecyclerView.ViewHolder {
        LayoutUgcSpTobuyBinding binding;

        public CollectionViewHolder2(LayoutUgcSpTobuyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
