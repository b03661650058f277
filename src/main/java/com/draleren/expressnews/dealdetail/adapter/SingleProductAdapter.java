/*
 * Shows the products attached to a deal as rows with an image, a title, an optional description, a
 * price and a regional watermark, and treats a row tap as a buy action. setData supplies the
 * products, the deal, a product id to compare against and the subscribed keywords.
 * relatedDiscountIds is shared with the caller and marks search-related products. A tap logs an
 * analytics event shaped by the deal's published state, then hands the product to the
 * DealSpItemClickListener, saves it to browse history and drops its discount id from the related
 * list, posting EmptyResult when that list runs out.
 */
package com.draleren.expressnews.dealdetail.adapter;

import app.disclosure.DisclosureItem;
import listener.DealSpItemClickListener;
import bus.EventBus;
import app.glide.VariantDetector;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.response.EmptyResult;
import app.user.BrowseRecordRepository;
import app.util2.ChannelUtils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;

import java.util.ArrayList;

public class SingleProductAdapter extends BaseSubAdapter {

    private final LayoutInflater inflater;
    private final Context ctx;
    /**
     * Products shown one per row; null entries are skipped at bind, and getItemCount is 0 while
     * this field is null.
     */
    private ArrayList<ProductDetail2> items;
    /**
     * The deal these products belong to; onBuyClick reads it, so setData must run before rows are
     * tapped.
     */
    private Deal dealInfo;
    /**
     * Compared with each row's spId to decide whether that row is checked against the subscribed
     * keywords.
     */
    private String spId;
    private ArrayList<String> subscribedKeywords;

    private DealSpItemClickListener clickListener;

    /**
     * Stored by reference, so removals in onBuyClick change the caller's list as well. Membership
     * drives the related mark and the analytics source.
     */
    protected ArrayList<String> relatedDiscountIds;

    public SingleProductAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper cache, ArrayList<String> relatedDiscountIds) {
        super(context, cache);
        ctx = context;
        inflater = LayoutInflater.from(context);
        this.relatedDiscountIds = relatedDiscountIds;
    }

    /**
     * A deal counts as posted unless it is a DisclosureItem whose disclosureState is not "index"
     * or whose cnState is not "published". Posted deals log a deal buy event and the others a
     * baoliao buy event, in both cases only when VariantDetector.isConfigured() returns true. The
     * listener, browse-record and related-list steps run either way.
     */
    private void onBuyClick(ProductDetail2 sp, int position, View v) {
        boolean isPost = true;
        if (dealInfo instanceof DisclosureItem) {
            DisclosureItem item = (DisclosureItem) dealInfo;
            if (!(TextUtils.equals(item.disclosureState, "index") && TextUtils.equals(item.cnState, "published"))) {
                isPost = false;
            }
        }
        if (isPost) {
            // 发点状态  或 社区正常状态
            if (VariantDetector.isConfigured()) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.category = "deal";
                event.dealId = dealInfo.dealId;
                // The label joins the product id and the title with a dash, and uses the English
                // title when the Chinese one is empty: id "12" with titleEn "Shoes" gives
                // "12-Shoes".
                String label = TextUtils.isEmpty(sp.titleCn) ? sp.titleEn : sp.titleCn;
                label = String.format("%s-%s", sp.id, label);
                event.label = label;
                // The store name comes from getStore() on a DealWithStore, or from the store
                // object's name on a DisclosureItem that has one; other deal types log no store.
                if (dealInfo instanceof DealWithStore) {
                    event.storeName = ((DealWithStore) dealInfo).getStore();
                } else if (dealInfo instanceof DisclosureItem) {
                    if (((DisclosureItem) dealInfo).getStore() != null) {
                        event.storeName = ((DisclosureItem) dealInfo).getStore().getName();
                    }
                }
                event.editorId = dealInfo != null ? dealInfo.getEditorId() : null;
                event.channelId = dealInfo != null ? dealInfo.getChannelId() : null;
                event.site = "dm";
                String detailCategoryId = dealInfo.getGaDimensionCategoryId(dealInfo);
                if (!TextUtils.isEmpty(detailCategoryId)) {
                    event.categoryPath = "deal-" + detailCategoryId;
                }
                // Products listed in the related ids are tagged with the search-related source.
                if (relatedDiscountIds != null && relatedDiscountIds.contains(sp.discountId)) {
                    event.source = "searchrelateproduct";
                }
                AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-buy", "buy-dm-dealdetail-sp", AnalyticsKeyBuilder.pageKeyFor("dealdetail"), event);
            }
        } else {
            // 爆料非正常状态
            if (VariantDetector.isConfigured()) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.category = "baoliao";
                // The deal key and the label carry the baoliao prefix, so the example above
                // becomes "baoliao-12-Shoes".
                String dealKey = String.format("baoliao-%s", dealInfo.dealId);
                event.dealKey = dealKey;
                String label = TextUtils.isEmpty(sp.titleCn) ? sp.titleEn : sp.titleCn;
                label = String.format("baoliao-%s-%s", sp.id, label);
                event.label = label;
                event.site = "dm";
                if (dealInfo instanceof DisclosureItem) {
                    if (((DisclosureItem) dealInfo).getStore() != null) {
                        event.storeName = ((DisclosureItem) dealInfo).getStore().getName();
                    }
                }
                String detailCategoryId = Deal.getGaDimensionCategoryId(dealInfo);
                if (!TextUtils.isEmpty(detailCategoryId)) {
                    event.categoryPath = "baoliao-" + detailCategoryId;
                }

                // A category path from the analytics info, when present, overrides the path built
                // from the category id.
                if (dealInfo.getGoogleAnalyticsInfo() != null && !TextUtils.isEmpty(dealInfo.getGoogleAnalyticsInfo().getCategoryPath())) {
                    event.categoryPath = "baoliao-" + dealInfo.getGoogleAnalyticsInfo().getCategoryPath();
                }
                if (relatedDiscountIds != null && relatedDiscountIds.contains(sp.discountId)) {
                    event.source = "searchrelateproduct";
                }
                AnalyticsTracker.instance.trackActionWithDimensions("dm-baoliao-buy", "buy-dm-baoliaodetail-sp", AnalyticsKeyBuilder.pageKeyFor("baoliaodetail"), event);
            }
        }
        // This runs after the analytics branch so the source check above still finds the discount
        // id before it is removed below.
        clickListener.onItemClick(position, sp, "sp");

        BrowseRecordRepository.getInstance(ctx).saveSpAsync(sp);

        // Removing the id and redrawing only this row hides its related mark, because bind shows
        // the mark only while the id is listed. remove returns false for a product that was never
        // listed, so nothing is redrawn then. When the last related id is gone, EmptyResult is
        // posted on the event bus.
        if (relatedDiscountIds != null) {
            boolean isRemove = relatedDiscountIds.remove(sp.discountId);
            if (isRemove) {
                notifyItemChanged(position);
                if (relatedDiscountIds.isEmpty()) {
                    EventBus.getDefault().post(new EmptyResult());
                }
            }
        }
    }

    /**
     * Position of the first product whose discount id is in the related list, or 0 if there is none
     */
    public int findRelatedPosition() {
        // Also returns 0 when the list is null or empty, so callers cannot tell that case apart
        // from a match in the first row.
        if (items != null) {
            if (relatedDiscountIds != null && relatedDiscountIds.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    ProductDetail2 spItem = items.get(i);
                    if (relatedDiscountIds.contains(spItem.discountId)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }


    /**
     * Replaces all bound state at once and redraws every row; the list is kept by reference.
     */
    public void setData(ArrayList<ProductDetail2> list, Deal deal, String spId, ArrayList<String> subscribedKeywords) {
        this.items = list;
        this.dealInfo = deal;
        this.spId = spId;
        this.subscribedKeywords = subscribedKeywords;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new related list and redraws so every related mark is worked out again.
     */
    public void setRelatedDiscountIds(ArrayList<String> ids) {
        this.relatedDiscountIds = ids;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        // The cast holds because onCreateViewHolder creates only ProductViewHolder rows.
        ProductDetail2 sp = items.get(position);
        if (sp == null) {
            return ;
        }
        AwardImageHelper.setAwardImage(productHolder.awardIcon, sp.awards);
        // The sign is hidden first because holders are reused; the checks below show it again only
        // for a subscribed or related product.
        productHolder.signText.setVisibility(View.GONE);
        String title = "";
        // isChannelEn() is true for the Chinese channel (see SharedSettings): it shows the Chinese
        // description and title, the English channel the English ones, each after the English
        // brand name when there is one.
        if (SharedSettings.isChannelEn()) {
            if (!TextUtils.isEmpty(sp.discountDescCn)) {
                productHolder.descText.setVisibility(View.VISIBLE);
                productHolder.descText.setText(sp.discountDescCn);
            } else {
                productHolder.descText.setVisibility(View.GONE);
            }
            title = TextUtils.isEmpty(sp.brandNameEn) ? sp.titleCn : sp.brandNameEn + " " + sp.titleCn;
        } else {
            if (!TextUtils.isEmpty(sp.discountDescEn)) {
                productHolder.descText.setVisibility(View.VISIBLE);
                productHolder.descText.setText(sp.discountDescEn);
            } else {
                productHolder.descText.setVisibility(View.GONE);
            }
            title = TextUtils.isEmpty(sp.brandNameEn) ? sp.titleEn : sp.brandNameEn + " " + sp.titleEn;
        }
        productHolder.titleText.setText(title);

        // The keyword check runs only on rows whose spId equals the one given to setData. A match
        // is a case-insensitive substring, so keyword "nike" marks the title "Nike Air", and the
        // first match ends the loop. A row with another spId gets the related mark when its
        // discount id is listed. A row with the matching spId never gets the related mark.
        if (TextUtils.equals(spId, sp.spId) && subscribedKeywords != null) {
            String spTitle = sp.getDisplayTitle();
            for (String sub : subscribedKeywords) {
                if (spTitle.toLowerCase().contains(sub.toLowerCase())) {
                    productHolder.signText.setVisibility(View.VISIBLE);
                    productHolder.signText.setText("订阅商品");
                    break;
                }
            }
        } else {
            if (relatedDiscountIds != null && relatedDiscountIds.contains(sp.discountId)) {
                productHolder.signText.setVisibility(View.VISIBLE);
                productHolder.signText.setText("相关商品");
            }
        }

        // The discount price is shown large in the accent color, then two spaces, then the
        // original price struck through in smaller grey text. "$"+"80" and "$"+"100" give "$80
        // $100", with only "$100" struck. Each span covers its whole string, from 0 to its length.
        if (!TextUtils.isEmpty(sp.discountPrice)) {
            StringBuffer priceBuffer = new StringBuffer();
            priceBuffer.append(!TextUtils.isEmpty(sp.discountCurrencyType) ? sp.discountCurrencyType : "")
                    .append(sp.discountPrice);
            SpannableStringBuilder nowPriceBuilder = new SpannableStringBuilder(priceBuffer);
            int priceColor = ctx.getResources().getColor(R.color.color_e5515f);
            nowPriceBuilder.setSpan(new ForegroundColorSpan(priceColor), 0, priceBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int nowPriceSize = (int) ctx.getResources().getDimension(R.dimen.sp15);
            nowPriceBuilder.setSpan(new AbsoluteSizeSpan(nowPriceSize), 0, priceBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            StringBuilder originalStrBuilder = new StringBuilder();
            SpannableStringBuilder originalPriceBuilder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(sp.originalPrice)) {
                productHolder.nowPriceText.setVisibility(View.VISIBLE);
                originalStrBuilder.append(!TextUtils.isEmpty(sp.originalCurrencyType) ? sp.originalCurrencyType : "")
                        .append(sp.originalPrice);
                originalPriceBuilder.append(originalStrBuilder);
                int originalColor = ctx.getResources().getColor(R.color.color_b3b3b3);
                originalPriceBuilder.setSpan(new ForegroundColorSpan(originalColor), 0, originalStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                originalPriceBuilder.setSpan(new StrikethroughSpan(), 0, originalStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int originalSize = (int) ctx.getResources().getDimension(R.dimen.sp12);
                originalPriceBuilder.setSpan(new AbsoluteSizeSpan(originalSize), 0, originalStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            SpannableStringBuilder totalBuilder = new SpannableStringBuilder();
            totalBuilder.append(nowPriceBuilder);
            // The separator and the original part are added only when an original price was built,
            // so a row with a discount price alone shows just "$80".
            if (originalPriceBuilder.length() > 0) {
                totalBuilder.append("  ");
                totalBuilder.append(originalPriceBuilder);
            }
            productHolder.nowPriceText.setVisibility(View.VISIBLE);
            productHolder.nowPriceText.setText(totalBuilder);
            productHolder.priceLayout.setVisibility(View.VISIBLE);
        } else {
            // Without a discount price, the original price alone takes the now-price style with no
            // strike; with neither price the text view is hidden.
            if (!TextUtils.isEmpty(sp.originalPrice)) {
                productHolder.nowPriceText.setVisibility(View.VISIBLE);
                StringBuffer priceBuffer = new StringBuffer();
                priceBuffer.append(!TextUtils.isEmpty(sp.originalCurrencyType) ? sp.originalCurrencyType : "")
                        .append(sp.originalPrice);
                SpannableStringBuilder originalPriceBuilder = new SpannableStringBuilder(priceBuffer);
                int priceColor = ctx.getResources().getColor(R.color.color_e5515f);
                originalPriceBuilder.setSpan(new ForegroundColorSpan(priceColor), 0, priceBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int nowPriceSize = (int) ctx.getResources().getDimension(R.dimen.sp15);
                originalPriceBuilder.setSpan(new AbsoluteSizeSpan(nowPriceSize), 0, priceBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                productHolder.nowPriceText.setText(originalPriceBuilder);
            } else {
                productHolder.nowPriceText.setVisibility(View.GONE);
            }
        }

        // A tap on the row counts as buying and passes the position given to this bind.
        productHolder.itemView.setOnClickListener(v -> {
            onBuyClick(sp, position, v);
        });

        // Builds a resized image URL through ImageUrlUtils and shows the placeholder until the
        // image loads.
        String spUrl = ImageUrlUtils.buildUrlWithSize(sp.imgUrl, 480, 2);
        GlideImageUtils.displayForContext(ctx,
                R.drawable.deal_placeholder, productHolder.icon, spUrl);
        String channel = "";
        // The watermark handle depends on the app's regional channel, checked in the order UK, CA,
        // AU, FR, DE, with a default handle for any other channel.
        if (ChannelUtils.isUkChannel(ctx)) {
            channel = "@savings.uk.example";
        } else if (ChannelUtils.isCaChannel(ctx)) {
            channel = "@savings.ca.example";
        } else if (ChannelUtils.isAuChannel(ctx)) {
            channel = "@savings.au.example";
        } else if (ChannelUtils.isFrChannel(ctx)) {
            channel = "@savings.fr.example";
        } else if (ChannelUtils.isDeChannel(ctx)) {
            channel = "@savings.de.example";
        } else {
            channel = "@savings.example";
        }
        productHolder.watermarkText.setText(channel);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.dealdetail_spg_item_layout, parent, false);
        return new ProductViewHolder(itemView);
    }

    public ArrayList<ProductDetail2> getItems() {
        return items;
    }

    /** The row of the first product in this adapter (rows without data are skipped), 0 when none. */
    public int getFirstItemPosition() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Holds the row's child views, looked up once at inflation and filled for each product at
     * bind.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descText;
        TextView nowPriceText;
        ImageView icon;
        TextView signText;
        TextView watermarkText;
        ImageView awardIcon;
        LinearLayout priceLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            awardIcon = itemView.findViewById(R.id.imgAward);
            signText = itemView.findViewById(R.id.txt_message_sp_sign);
            icon = itemView.findViewById(R.id.sp_icon);
            priceLayout = itemView.findViewById(R.id.sp_price_layout);
            nowPriceText = itemView.findViewById(R.id.sp_now_price);
            titleText = itemView.findViewById(R.id.sp_title);
            descText = itemView.findViewById(R.id.sp_desc);
            watermarkText = itemView.findViewById(R.id.app_watermark);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row returns the same constant, matching the single layout inflated in
        // onCreateViewHolder.
        return 110;
    }

    /**
     * Set this before any row is tapped, because onBuyClick calls the listener on each tap.
     */
    public void setOnDealSPItemClickListener(DealSpItemClickListener listener) {
        this.clickListener = listener;
    }
}
