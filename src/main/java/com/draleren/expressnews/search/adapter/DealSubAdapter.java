/*
 * Turns search-result deals, interleaved ads, and inserted product, keyword and article groups
 * into typed rows for a RecyclerView-backed sub-adapter. rebuildItems merges deals and
 * position-sorted ads into the inherited data list of ListItem entries, and the insert methods
 * splice extra groups into that list and then notify. getItemViewType reads each entry's type
 * code. An optional keyword header at position 0 shifts every data index by one.
 * onCreateViewHolder and onBindViewHolder dispatch on that code to per-type holders and bind
 * methods. Taps route through deep links or the registered listeners, and an optional impression
 * tracker is handed each new version of data.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalPoi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Activity2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding;
import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.home.DmAdGuideGroupAdapter;
import com.draleren.expressnews.home.DmAdPublicTestGroupAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListAdSubjectProductsRVAdapter;
import com.draleren.expressnews.home.AdGridAdapter;
import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.DealHomeListAdSpSubjectAdViewHolder;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;
import com.draleren.expressnews.home.viewholder.SearchDealEveryoneSearchViewHolder;
import com.draleren.expressnews.home.viewholder.SearchDealSpSingleViewHolder;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.viewholder.other.Title2ViewHolder;
import com.draleren.expressnews.viewholder.search.DealViewHolder;
import com.draleren.expressnews.local.IconTagSpan;

import app.ad.model.AdItem;
import app.ad.model.FeedItem;
import app.auth.UserBasicInfo;
import app.callback3.ActionHandler;
import app.crypto.CountFormatter;
import app.glide.FeatureFlags;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;
import app.util.SpanUtils;
import app.util2.RecyclerUtils;
import app.util2.ScreenUtil;
import apilog.EventTracker;
import ui.callback.IndexedSelectListener;
import app.feed.impression.DealSearchImpression;
import app.format.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sub-adapter whose rows all come from the inherited data list plus one optional header row. Every
 * bind method turns the adapter position back into a data index by subtracting one when
 * hasKeywordHeader() is true. The header and the list must therefore agree on searchKeyword at
 * bind time.
 */
public class DealSubAdapter extends BaseSubAdapter<DealSubAdapter.ListItem> {

    /**
     * A non-empty value adds the header row at position 0 and shifts each data index by one; null
     * or empty means no header.
     */
    private String searchKeyword;
    /**
     * Only toggles the spacer above the header title; it does not remove the header row itself.
     */
    private boolean headerVisible = true;
    /**
     * Optional impression tracker; every use is null-checked, so leaving it unset skips tracking.
     * It receives the new data list whenever the set or insert methods change it.
     */
    private DealSearchImpression impression;

    /**
     * Handed to the nested product list of sp subject rows when they bind.
     */
    private ActionHandler slideBackListener;

    public DealSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * One row of data. type is the view-type code that getItemViewType returns, and data is the
     * payload that the bind method for that code casts to. As built here, 15 carries a
     * DealSummary, 41 to 53 carry an AdItem, 40, 65 and 72 carry an ArrayList of FeedItem, and 71
     * carries an ArrayList of keyword strings.
     */
    public static class ListItem {
        public int type;
        public Object data;

        ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }

    }

    /**
     * Receives the keyword and its grid index when a cell of an everyone-search row is tapped;
     * while it is null, taps are ignored.
     */
    private IndexedSelectListener everyoneSearchListener;

    public void setEveryoneSearchClickListener(IndexedSelectListener everyoneSearchListener) {
        this.everyoneSearchListener = everyoneSearchListener;
    }

    /**
     * Receives taps on single sp rows and on products inside sp subject rows, plus the search-sp
     * action from the nested list.
     */
    private OnDealSpClickListener spListener;
    /**
     * Keyword shown in the related-SKU tip of deal rows; setDealList stores it and
     * setDealListWithoutKeyword sets it to null.
     */
    private String hitSpKeyword;

    public void setSpListener(OnDealSpClickListener spListener) {
        this.spListener = spListener;
    }

    @Override
    public int getItemCount() {
        // hidden is inherited; while it is set, the whole section reports zero rows regardless of
        // data.
        if (hidden) {
            return 0;
        }
        int itemCount = 0;
        // The header is counted only when there is at least one data row, so an empty or null list
        // with a keyword shows nothing. Example: 10 rows and keyword "tv" give 11.
        if (data != null && data.size() > 0) {
            itemCount = data.size();
            if (!TextUtils.isEmpty(searchKeyword)) {
                // search header
                itemCount += 1;
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header when a keyword is set; code 20 is what onCreateViewHolder maps
        // to Title2ViewHolder.
        if (isKeywordHeaderPosition(position)) {
            return 20;
        }
        // Skip past the header, so with a keyword position 1 reads data index 0; without one the
        // position is the index.
        final ListItem item = hasKeywordHeader() ? data.get(position - 1) : data.get(position);
        return item.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each code here must match a type produced by rebuildItems, the create methods or the
        // base class. Codes 44, 49, 50 and 51 share one grid layout and holder, and unlisted codes
        // fall through to the base class.
        switch (viewType) {
            case 15:
                return new DealViewHolder(LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_deal_layout, parent, false));
            case 20:
                return new Title2ViewHolder(context, parent);
            case 40: {
                View view = LayoutInflater.from(context).inflate(R.layout.search_list_item_sp_subject_layout, parent, false);
                return new DealHomeListAdSpSubjectAdViewHolder(context, view);
            }
            case 41: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
                return new DealItemViewHolder(view);
            }
            case 42: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_ad_deal_big_image, parent, false);
                return new AdBigImageViewHolder(view);
            }
            case 43: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_local_layout, parent, false);
                return new LocalDealViewHolder(view);
            }
            case 44:
            case 49:
            case 50:
            case 51: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_advertisement_layout, parent, false);
                return new AdGridViewHolder(view);
            }
            case 45: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_ad_pribenex_layout, parent, false);
                return new PribeNexViewHolder2(view);
            }
            case 47: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_guide_layout, parent, false);
                return new GuideViewHolder(view);
            }
            case 48: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_guide_group_layout, parent, false);
                return new GuideGroupViewHolder(view);
            }
            case 52: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_public_test_layout, parent, false);
                return new PublicTestViewHolder(view);
            }
            case 53: {
                View view = LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_public_test_group_layout, parent, false);
                return new PublicTestGroupViewHolder(view);
            }
            case 65:
                return RelatedUgcAdapterView.create(context, parent);
            case 71: {
                // Binding-based rows inflate with the Activity's layout inflater, so context must
                // be an Activity here or the cast throws ClassCastException.
                ItemSearchEveryoneSearchLayoutBinding binding = ItemSearchEveryoneSearchLayoutBinding.inflate(((Activity) context).getLayoutInflater());
                return new SearchDealEveryoneSearchViewHolder(binding);
            }
            case 72: {
                ItemSearchSpSingleItemLayoutBinding binding = ItemSearchSpSingleItemLayoutBinding.inflate(((Activity) context).getLayoutInflater());
                return new SearchDealSpSingleViewHolder(binding);
            }
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position instead of read from the holder. Each cast
        // below relies on data not having changed between holder creation and this bind.
        final int type = getItemViewType(position);
        switch (type) {
            case 15:
                bindDealViewHolder((DealViewHolder) holder, position);
                break;
            case 20:
                final Title2ViewHolder titleViewHolder = (Title2ViewHolder) holder;
                // The header title is restyled on every bind: a fixed grey from resources, bold,
                // and size 13 in the TextView's default scaled-pixel unit. It shows the keyword
                // exactly as stored.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    titleViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.text_color_33));
                    titleViewHolder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    titleViewHolder.titleText.setTextSize(13);
                    String keyword = searchKeyword;
                    titleViewHolder.titleText.setText(keyword);
                    // headerVisible hides only the spacer above the title; the title row stays in
                    // the list.
                    titleViewHolder.topMargin.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
                } else {
                    // A header bound without a keyword gets its compound drawables and text
                    // cleared.
                    titleViewHolder.titleText.setCompoundDrawables(null, null, null, null);
                    titleViewHolder.titleText.setText("");
                }
                break;
            case 44:
            case 49:
            case 50:
            case 51:
                bindAdItem((AdGridViewHolder) holder, position);
                break;
            case 43:
                bindLocalDealItem((LocalDealViewHolder) holder, position);
                break;
            case 41:
                bindDealItem((DealItemViewHolder) holder, position);
                break;
            case 42:
                bindBigImageAdItem((AdBigImageViewHolder) holder, position);
                break;
            case 45:
                bindPribeNexItem((PribeNexViewHolder2) holder, position);
                break;
            case 40:
                bindSpSubjectItem((DealHomeListAdSpSubjectAdViewHolder) holder, position);
                break;
            case 47:
                bindGuideItem((GuideViewHolder) holder, position);
                break;
            case 52:
                bindPublicTestItem((PublicTestViewHolder) holder, position);
                break;
            case 53:
                bindPublicTestGroupItem((PublicTestGroupViewHolder) holder, position);
                break;
            case 48:
                bindGuideGroupItem((GuideGroupViewHolder) holder, position);
                break;
            case 65:
                bindUgcItem((RelatedUgcAdapterView.UgcViewHolder) holder, position);
                break;
            case 71:
                bindEveryoneSearchItem((SearchDealEveryoneSearchViewHolder) holder, position);
                break;
            case 72:
                bindSpSingleItem((SearchDealSpSingleViewHolder) holder, position);
                break;
            // Any other type is left unbound by this method.
            default:
                break;
        }
    }

    /**
     * Binds a single-product row (type 72). The payload is a one-element FeedItem list whose
     * spEntity supplies the image, prices, title, discount text, counts and store. The data index
     * is range-checked against data first.
     */
    private void bindSpSingleItem(SearchDealSpSingleViewHolder holder, int position) {
        int index;
        if (hasKeywordHeader()) {
            index = position - 1;
        } else {
            index = position;
        }
        if (data == null || index < 0 || index >= data.size()) {
            return;
        }
        ListItem listItem = data.get(index);
        ArrayList<FeedItem> list = (ArrayList<FeedItem>) listItem.data;
        FeedItem feedItem = list.get(0);
        ProductDetail2 entity = feedItem.spEntity;
        String url = entity.imgUrl;
        // The image URL is rebuilt with the same 320 and 2 arguments that deal rows use, then
        // loaded with a placeholder.
        String image2Url = ImageUrlUtils.buildUrlWithSize(url, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_d7_asp178, holder.getIcon(), image2Url);
        // With a discount price, show it with its currency prefix and strike the original beside
        // it. Without one, the original becomes the main price and the list-price view is removed.
        // Example: "$" + "12" and "$" + "20" show "$12" next to a struck "$20".
        if (!TextUtils.isEmpty(entity.discountPrice)) {
            String price = entity.discountCurrencyType + entity.discountPrice;
            holder.getPrice().setVisibility(View.VISIBLE);
            holder.getPrice().setText(price);
            if (!TextUtils.isEmpty(entity.originalPrice)) {
                String listPrice = entity.originalCurrencyType + entity.originalPrice;
                holder.getListPrice().setVisibility(View.VISIBLE);
                holder.getListPrice().setText(listPrice);
                // Strike-through is OR-ed into the existing paint flags so the other flags
                // survive.
                holder.getListPrice().setPaintFlags(holder.getListPrice().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // INVISIBLE keeps the list-price space so the layout holds its shape; the GONE in
                // the no-discount branch collapses it.
                holder.getListPrice().setVisibility(View.INVISIBLE);
            }
        } else {
            holder.getListPrice().setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.originalPrice)) {
                String listPrice = entity.originalCurrencyType + entity.originalPrice;
                holder.getPrice().setVisibility(View.VISIBLE);
                holder.getPrice().setText(listPrice);
            } else {
                holder.getPrice().setVisibility(View.INVISIBLE);
            }
        }
        String spTitle = entity.getDisplayTitle();
        holder.getName().setText(spTitle);

        // The title gets two lines when there is no discount description, and one line when the
        // description takes the space below it.
        if (TextUtils.isEmpty(entity.discountDescCn)) {
            holder.getDiscountDesc().setVisibility(View.GONE);
            holder.getName().setMaxLines(2);
        } else {
            holder.getDiscountDesc().setVisibility(View.VISIBLE);
            holder.getDiscountDesc().setText(entity.discountDescCn);
            holder.getName().setMaxLines(1);
        }

        holder.getGoodNum().setText(String.valueOf(entity.favoriteNum));
        holder.getCommentNum().setText(String.valueOf(entity.commentNum));
        holder.getStoreName().setText(entity.storeName);
        // The listener gets the adapter position, which still includes the header offset, not the
        // data index.
        holder.itemView.setOnClickListener(v -> onSpItemClick(position, feedItem, v));
    }

    /**
     * Binds a row of suggested keywords as a two-column grid. A fresh adapter and
     * GridLayoutManager are attached on every bind, and the payload is cast to an ArrayList of
     * strings.
     */
    private void bindEveryoneSearchItem(SearchDealEveryoneSearchViewHolder holder, int position) {
        // 第一个位置有可能是关键字头，需要在这里校准数据源的index
        if (hasKeywordHeader()) {
            position -= 1;
        }
        // An out-of-range index, for example a stale position after data shrank, leaves the holder
        // as it was.
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        SearchEveryoneSearchAdapter everyoneSearchAdapter = new SearchEveryoneSearchAdapter();
        holder.getRecyclerView().setLayoutManager(new GridLayoutManager(context, 2));
        holder.getRecyclerView().setAdapter(everyoneSearchAdapter);
        everyoneSearchAdapter.setNewData((ArrayList<String>) data.get(position).data);
        // Taps report the tapped grid cell's index, not this row's position.
        everyoneSearchAdapter.setOnItemClickListener((adapter, view, position1) -> onEveryoneSearchItemClick(everyoneSearchAdapter, adapter, view, position1));
    }

    /**
     * Reads the keyword at the tapped grid index from the inner adapter and forwards both; nothing
     * happens without a listener.
     */
    private void onEveryoneSearchItemClick(SearchEveryoneSearchAdapter everyoneSearchAdapter, BaseQuickAdapter adapter, View view, int position) {
        if (everyoneSearchListener != null) {
            String keyword = everyoneSearchAdapter.getData().get(position);
            everyoneSearchListener.onSelect(keyword, position);
        }
    }

    /**
     * Binds a plain search deal (type 15). The header offset comes from searchKeyword directly,
     * which is the same test as hasKeywordHeader(). The layout differs by channel: the Chinese
     * channel shows the short title plus a price area, others show the full title with no prices.
     */
    private void bindDealViewHolder(DealViewHolder holder, int position) {
        if (!TextUtils.isEmpty(searchKeyword)) {
            position -= 1;
        }
        if (position < 0 || position >= data.size()) {
            return;
        }
        DealSummary dealitem = (DealSummary) data.get(position).data;
        holder.itemSource.setText(dealitem.store);
        // time holds epoch seconds as a string, and multiplying by 1000 gives milliseconds for the
        // formatter. Example: "120" becomes 120000 ms. A non-numeric string makes Long.parseLong
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(dealitem.time)) {
            holder.itemTime.setVisibility(View.VISIBLE);
            holder.itemTime.setText(DateFormatter.formatSmart(Long.parseLong(dealitem.time) * 1000L, SharedSettings.isChannelCh(context)));
        } else {
            holder.itemTime.setVisibility(View.GONE);
        }
        // The comment area appears only when commentDisabled is not exactly "true" and the
        // enableAds flag is off.
        if (!TextUtils.equals("true", dealitem.commentDisabled) && !FeatureFlags.enableAds) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
        holder.commentNum.setText(dealitem.nComment);
        String url = ImageUrlUtils.buildUrlWithSize(dealitem.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.itemIcon, url);
        holder.goodNum.setText(dealitem.favNums);

        if (SharedSettings.isChannelCh(context)) {
            holder.price.setVisibility(View.VISIBLE);
            String dealName = dealitem.title;
            // Expired deals get a prefix and 0.4 alpha on the image, title, prices and hot icon.
            // The else branch restores full alpha because a recycled holder may still carry the
            // dimmed state from an earlier row.
            if (dealitem.isExpired != null && dealitem.isExpired.equalsIgnoreCase("true")) {
                dealName = "[已过期] " + dealitem.title;
                holder.itemIcon.setAlpha(0.4f);
                holder.itemName.setAlpha(0.4f);
                holder.price.setAlpha(0.4f);
                holder.listPrice.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.itemIcon.setAlpha(1f);
                holder.itemName.setAlpha(1f);
                holder.price.setAlpha(1f);
                holder.listPrice.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.itemName.setText(dealName);

            // Both price views start hidden and only the branch with content reveals them, so a
            // deal with neither titleEx nor price shows no price at all.
            holder.price.setVisibility(View.GONE);
            holder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(dealitem.titleEx)) {// 优先展示优惠标签，下面的折扣价可以隐藏了
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(dealitem.titleEx);
            } else if (!TextUtils.isEmpty(dealitem.price)) {// 折扣价
                holder.price.setVisibility(View.VISIBLE);
                holder.listPrice.setVisibility(View.VISIBLE);

                holder.price.setText(dealitem.price);
                if (!TextUtils.isEmpty(dealitem.listPrice)) {
                    holder.listPrice.setText(" " + dealitem.listPrice + " ");
                } else {
                    holder.listPrice.setText("");
                }
            }
        } else {
            // Non-Chinese channels use fullTitle and never show the price views. Only the image,
            // title and hot icon are dimmed when the deal is expired.
            String dealName = dealitem.fullTitle;
            if (dealitem.isExpired != null && dealitem.isExpired.equalsIgnoreCase("true")) {
                dealName = "[Expired] " + dealName;
                holder.itemIcon.setAlpha(0.4f);
                holder.itemName.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.itemIcon.setAlpha(1f);
                holder.itemName.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.itemName.setText(dealName);

            holder.listPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        }
        // Rows in a collection (collectionId above 0) hide the top tag. Deals with voteType "sp"
        // show the list label when spVote status is 3 and the vote label otherwise. sp deals
        // without vote info, and all other deals, hide it.
        holder.topTag.setVisibility(View.VISIBLE);
        if (dealitem.collectionId > 0) {
            holder.topTag.setVisibility(View.GONE);
        } else if ("sp".equals(dealitem.voteType)) {
            holder.topTag.setText(context.getString(R.string.vote));
            VoteInfo spVote = dealitem.spVote;
            if (spVote != null) {
                if (3 == spVote.getStatus()) {
                    holder.topTag.setText(context.getString(R.string.list));
                } else {
                    holder.topTag.setText(context.getString(R.string.vote));
                }
            } else {
                holder.topTag.setVisibility(View.GONE);
            }
        } else {
            holder.topTag.setVisibility(View.GONE);
        }
        // Terms-apply deals swap the bottom bar for a terms layout that repeats the store name.
        if (dealitem.isTermsApply()) {
            holder.bottomBar.setVisibility(View.GONE);
            holder.termsApplyLayout.setVisibility(View.VISIBLE);
            holder.termsApplyStoreName.setText(dealitem.store);
        } else {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.termsApplyLayout.setVisibility(View.GONE);
        }
        // 折扣相关sku提示
        if (holder.relatedSkuLayout != null) {
            // The tip needs at least one hit id and a non-empty hitSpKeyword. Its text puts the
            // count of hit ids and the keyword between fixed words; for example, 3 ids and "tv"
            // give the count 3 with "tv" after it. The enclosing null check covers layouts that
            // lack this section.
            if (dealitem.getSearchResultHitSpDiscountIds() != null && dealitem.getSearchResultHitSpDiscountIds().size() > 0 && !TextUtils.isEmpty(hitSpKeyword)) {
                String tipSpKeyword = "含" + dealitem.getSearchResultHitSpDiscountIds().size() + "个 " + hitSpKeyword + " 商品";
                holder.relatedSkuLayout.setVisibility(View.VISIBLE);
                holder.relatedSku.setText(tipSpKeyword);
            } else {
                holder.relatedSkuLayout.setVisibility(View.GONE);
            }
        }
        // Copied to an effectively final local so the lambda can capture it; the captured value is
        // the data index after the header shift.
        int itemPosition = position;
        holder.itemView.setOnClickListener(v -> onDealItemClick(itemPosition, dealitem, v));
    }

    /**
     * Forwards the data index and the DealSummary to the inherited item listener, if one is set.
     */
    private void onDealItemClick(int position, DealSummary deal, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, deal);
        }
    }

    /**
     * Binds grid-style ads (types 44, 49, 50, 51): a tagged title chosen by ad type, then up to
     * four images in a non-scrolling grid. A row whose payload is not an AdItem is skipped.
     */
    private void bindAdItem(AdGridViewHolder holder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof AdItem)) {
            return;
        }
        final AdItem item = (AdItem) data.get(position).data;
        // Each known type gets a colored tag label before the title, built by SpanUtils at 18dp
        // converted to pixels. An unmatched type does not set the title here.
        if ("deal".equals(item.getType())) {
            holder.title.setText(SpanUtils.buildTagTitle(context, item.getTitle(), "折扣", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dpToPx(18.0f)));
        } else if ("post".equals(item.getType())) {
            holder.title.setText(item.getTitle());
            holder.title.setText(SpanUtils.buildTagTitle(context, item.getTitle(), "晒货", R.color.white, R.drawable.bg_ad_tips_orange, RecyclerUtils.dpToPx(18.0f)));
        } else if ("subject".equals(item.getType())) {
            holder.title.setText(SpanUtils.buildTagTitle(context, item.getTitle(), "折扣", R.color.white, R.drawable.bg_ad_tips_orange, RecyclerUtils.dpToPx(18.0f)));
        } else if ("activity".equals(item.getType())) {
            holder.title.setText(SpanUtils.buildTagTitle(context, item.getTitle(), "有奖活动", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dpToPx(18.0f)));
        } else if ("local".equals(item.getType())) {
            // Local ads with four or more images get a city-name icon span instead of a text tag.
            // The city comes from the name for the current channel's language, or from the ad's
            // tag when getPosition() is 15 and the tag is non-empty.
            if (item.getImages() != null && item.getImages().size() >= 4) {
                String cityName = "";
                if (item.getLocalDeal().local != null && item.getLocalDeal().local.city != null) {
                    if (SharedSettings.isChannelCh(context)) {
                        cityName = item.getLocalDeal().local.city.getName();
                    } else {
                        cityName = item.getLocalDeal().local.city.getNameEn();
                    }
                }
                if (item.getPosition() == 15 && !TextUtils.isEmpty(item.getTag())) {
                    cityName = item.getTag();
                }
                // Three spaces separate the city and the title. Example: "Paris" and "Hotel" give
                // "Paris   Hotel" (13 chars). The icon span covers 0 to 5 and the 1.3x size span
                // covers 5 to 13.
                String positionTitle = cityName + "   " + item.getTitle();
                SpannableString spanText = new SpannableString(positionTitle);
                IconTagSpan iconTagSpan = new IconTagSpan(context, R.drawable.location_icon_w);
                iconTagSpan.setPaddingStart(4);
                iconTagSpan.setPaddingEnd(4);
                iconTagSpan.setIconPosition(0);
                spanText.setSpan(iconTagSpan, 0, cityName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new RelativeSizeSpan((float) 1.3), cityName.length(), positionTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.title.setText(spanText);
            } else {
                holder.title.setText(SpanUtils.buildTagTitle(context, item.getTitle(), "周边", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dpToPx(18.0f)));
            }
        } else if ("tag".equals(item.getType())) {
            // Tag ads show a plain title, one line, ellipsized at the end, with no label.
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setMaxLines(1);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.title.setText(item.getTitle());
        }
        // At most four images are shown, because subList cuts longer lists. The column count
        // follows the same cap. Example: 6 images give a 4-item adapter and 4 columns, 3 images
        // give 3 columns, and null or empty images give 0 columns.
        AdGridAdapter adGridAdapter;
        if (item.getImages() != null && item.getImages().size() > 4) {
            adGridAdapter = new AdGridAdapter(context, 0, item.getImages().subList(0, 4));
        } else {
            adGridAdapter = new AdGridAdapter(context, 0, item.getImages());
        }
        int numberOfColumns = 0;
        if (item.getImages() != null && item.getImages().size() > 0) {
            if (item.getImages().size() < 5) {
                numberOfColumns = item.getImages().size();
            } else if (item.getImages().size() > 4) {
                numberOfColumns = 4;
            }
        }
        // 3dp horizontal spacing, converted to pixels with the app's screen density.
        holder.gridView.setHorizontalSpacing((int) (3 * App.density));

        holder.gridView.setNumColumns(numberOfColumns);
        holder.gridView.setAdapter(adGridAdapter);
        holder.gridView.setOnItemClickListener((parent, view, position1, id) -> openItemDetail(item, parent, view, position1, id));
        // The grid asks this callback whether a touch lands on an invalid position;
        // isInvalidPosition answers false for every position.
        holder.gridView.setOnTouchInvalidPositionListener(position12 -> DealSubAdapter.isInvalidPosition(position12));
        // Taps on the row outside a grid cell open the ad's scheme with no extra bundle.
        holder.itemView.setOnClickListener(v -> openScheme(item, v));
    }

    /**
     * Reports every position as valid for the grid's touch check.
     */
    private static boolean isInvalidPosition(int position) {
        return false;
    }

    /**
     * Handles a tap on a grid image; nothing happens without a scheme. A local ad whose scheme
     * path starts with /main opens the local home: by deal and ad id when the city's status is
     * "opened", otherwise by city id. Every other ad uses the router's default handling.
     */
    private void openItemDetail(AdItem item, AdapterView<?> parent, View view, int position, long id) {
        if (item.getScheme() == null || TextUtils.isEmpty(item.getScheme().scheme)) {
            return;
        }
        Uri uri = Uri.parse(item.getScheme().scheme);
        if ("local".equals(item.getType()) && uri.getPath().startsWith("/main")) {
            CityInfo city = item.getLocalDeal().local.city;
            if ("opened".equals(city.getStatus())) {
                // The two ids are joined with a bar; for example, deal id 12 and ad id 34 give
                // "12|34".
                DeepLinkRouter.openLocalHomeById(context, item.getLocalDeal().dealId + "|" + item.getId());
            } else {
                DeepLinkRouter.openLocalHome(context, city.getId());
            }

        } else {
            DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
        }
    }

    /**
     * Opens the ad's scheme when it is present and non-empty, passing no bundle.
     */
    private void openScheme(AdItem item, View view) {
        if (item.getScheme() == null || TextUtils.isEmpty(item.getScheme().scheme)) {
            return;
        }
        DeepLinkRouter.routeSchemeWithBundle(context, item.getScheme(), null);
    }

    /**
     * Binds a big-image deal ad (type 42). The AdItem's deal supplies the title, prices, counts
     * and store, while the image prefers the ad's own first image.
     */
    private void bindBigImageAdItem(AdBigImageViewHolder holder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof AdItem)) {
            return;
        }
        final AdItem item = (AdItem) data.get(position).data;
        final DealSummary deal = item.getDeal();
        String taotitle = deal.title;
        if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
            taotitle = "[已过期] " + deal.title;
        }
        holder.title.setText(taotitle);

        String adImageUrl = null;
        if (item.getImages() != null && item.getImages().size() > 0) {
            adImageUrl = item.getImages().get(0);
        }
        // An empty first ad image falls back to the deal's image; either one is sized with the
        // arguments 600 and 3.
        String image = TextUtils.isEmpty(adImageUrl) ? deal.imgUrl : adImageUrl;
        String src = ImageUrlUtils.buildUrlWithSize(image, 600, 3);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.image, src);

        // Ad positions 1 and 2 are labeled Sticky (or its Chinese form) on the price-off color.
        // Others are labeled Recommended and get the background captured when the holder was
        // built, which undoes a Sticky background on a recycled card.
        if (item.getPosition() == 1 || item.getPosition() == 2) {
            holder.topTag.setText(SharedSettings.isChannelCh(context) ? "置顶" : "Sticky");
            holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);
        } else {
            holder.topTag.setText(SharedSettings.isChannelCh(context) ? "精选" : "Recommended");
            holder.topTag.setBackground(holder.defaultTopTagBackground);
        }

        // The subtitle shows titleEx first. Otherwise it shows the price, alone when there is no
        // list price and followed by the struck list price when there is one. With neither, it
        // stays hidden.
        holder.subtitle.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deal.titleEx)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(deal.titleEx);
        } else if (!TextUtils.isEmpty(deal.price)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(deal.listPrice)) {
                holder.subtitle.setText(deal.price);
            } else {
                // The spans split at the single space after the price. Example: "$10" and "$20"
                // give "$10 $20", with red over 0 to 3, and grey, 0.8x size and strike-through
                // over 4 to 7.
                SpannableString allPrice = new SpannableString(deal.price + " " + deal.listPrice);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_e5515f));
                allPrice.setSpan(redSpan, 0, deal.price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3));
                allPrice.setSpan(blackSpan, deal.price.length() + 1, allPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                allPrice.setSpan(new RelativeSizeSpan((float) 0.8), deal.price.length() + 1, allPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                allPrice.setSpan(new StrikethroughSpan(), deal.price.length() + 1, allPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.subtitle.setText(allPrice);
            }
        }
        // Favorite count, comment count and store are each hidden when empty and shown otherwise,
        // so every bind sets all three.
        if (!TextUtils.isEmpty(deal.favNums)) {
            holder.favoriteNum.setVisibility(View.VISIBLE);
            holder.favoriteNum.setText(deal.favNums);
        } else {
            holder.favoriteNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deal.nComment)) {
            holder.commentNum.setVisibility(View.VISIBLE);
            holder.commentNum.setText(deal.nComment);
        } else {
            holder.commentNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deal.store)) {
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(deal.store);
        } else {
            holder.source.setVisibility(View.GONE);
        }

        // The tracked position is the data index plus one, that is 1-based and without the header.
        // Example: the first data row reports 1.
        int position1 = position + 1;
        holder.itemView.setOnClickListener(v -> onAdItemClick(item, position1, deal, v));
    }

    /**
     * Routes the ad's scheme with a bundle naming the search list as source and the 1-based
     * position, then records a lead-in click for the deal. Without a scheme, neither routing nor
     * tracking happens.
     */
    private void onAdItemClick(AdItem item, int position, DealSummary deal, View v) {
        if (item.getScheme() == null || TextUtils.isEmpty(item.getScheme().scheme)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("rip", "search_list");
        bundle.putString("rip_position", String.valueOf(position));
        DeepLinkRouter.routeSchemeWithBundle(context, item.getScheme(), bundle);
        new EventTracker(context).trackDealLeadinClick(deal.dealId, "search_list", "ad");
    }

    /**
     * Forwards the adapter position and the FeedItem to spListener, if one is set.
     */
    private void onSpItemClick(int position, FeedItem feedItem, View v) {
        if (spListener != null) {
            spListener.onSpClick(position, feedItem);
        }
    }

    /**
     * Binds a deal ad shown in the plain deal layout (type 41). It mirrors bindDealViewHolder for
     * title, time, counts, image and prices. It always tags the row Recommended, hides the hot and
     * exclusive markers, and routes taps through onAdSchemeClick with the AdItem.
     */
    private void bindDealItem(DealItemViewHolder holder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof AdItem)) {
            return;
        }
        final AdItem item = (AdItem) data.get(position).data;
        final DealSummary deal = item.getDeal();
        holder.source.setText(deal.store);
        if (!TextUtils.isEmpty(deal.time)) {
            holder.time.setVisibility(View.VISIBLE);
            // Same seconds-to-milliseconds conversion as plain deal rows; a non-numeric time
            // throws NumberFormatException.
            holder.time.setText(DateFormatter.formatSmart(Long.parseLong(deal.time) * 1000L, SharedSettings.isChannelCh(context)));
        } else {
            holder.time.setVisibility(View.GONE);
        }
        if (!TextUtils.equals("true", deal.commentDisabled) && !FeatureFlags.enableAds) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
        holder.commentNum.setText(deal.nComment);
        String url = ImageUrlUtils.buildUrlWithSize(deal.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, url);
        holder.topTag.setVisibility(View.VISIBLE);

        holder.hotIcon.setVisibility(View.GONE);
        holder.exclusive.setVisibility(View.GONE);

        holder.topTag.setText(SharedSettings.isChannelCh(context) ? "精选" : "Recommended");
        holder.goodNum.setText(deal.favNums);

        if (SharedSettings.isChannelCh(context)) {
            holder.price.setVisibility(View.VISIBLE);
            String dealName = deal.title;
            if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
                dealName = "[已过期] " + deal.title;
                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.price.setAlpha(0.4f);
                holder.listPrice.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.price.setAlpha(1f);
                holder.listPrice.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.name.setText(dealName);

            holder.price.setVisibility(View.GONE);
            holder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.titleEx)) {// 优先展示优惠标签，下面的折扣价可以隐藏了
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(deal.titleEx);
            } else if (!TextUtils.isEmpty(deal.price)) {// 折扣价
                holder.price.setVisibility(View.VISIBLE);
                holder.listPrice.setVisibility(View.VISIBLE);

                holder.price.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    holder.listPrice.setText(" " + deal.listPrice + " ");
                } else {
                    holder.listPrice.setText("");
                }
            }
        } else {
            // In non-Chinese channels, an expired row also greys the title text and disables the
            // hot icon, besides dimming.
            String taotitle = deal.fullTitle;
            if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
                taotitle = "[Expired] " + taotitle;
                holder.name.setTextColor(context.getResources().getColor(R.color.text_color_99));
                holder.hotIcon.setEnabled(false);
                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.name.setText(taotitle);

            holder.listPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        }
        // The captured value is the data index, without the header.
        int itemPosition = position;
        holder.itemView.setOnClickListener(v -> onAdSchemeClick(item, itemPosition, v));

        if (deal.isTermsApply()) {
            holder.bottomBar.setVisibility(View.GONE);
            holder.termsLayout.setVisibility(View.VISIBLE);
            holder.termsStoreName.setText(deal.store);
        } else {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.termsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the data index and the whole AdItem to the item listener, but only when the ad has
     * a non-empty scheme.
     */
    private void onAdSchemeClick(AdItem item, int position, View v) {
        if (item.getScheme() == null || TextUtils.isEmpty(item.getScheme().scheme)) {
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, item);
        }
    }

    /**
     * Binds a multi-product row (type 40) as a nested product list. A new products adapter is
     * created on each bind and fed the FeedItem payload. The nested list also gets the slide-back
     * touch listener and, when tracking is on, is attached to the deal impression.
     */
    private void bindSpSubjectItem(DealHomeListAdSpSubjectAdViewHolder holder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        ArrayList<FeedItem> list = (ArrayList<FeedItem>) data.get(position).data;
        holder.productList.setSlideBackCompatibleViewTouchListener(slideBackListener);
        if (impression != null) {
            impression.getDealImpression().attachRecyclerView(holder.productList);
        }
        BaseSpSubjectItemAdapter adapter = new DealHomeListAdSubjectProductsRVAdapter(context);
        holder.productList.setAdapter(adapter);
        int itemPosition = position;
        // Inner taps are re-reported with this row's data index instead of the inner position, so
        // listeners learn which sp group was tapped.
        adapter.setOnDealSpClickListener(new OnDealSpClickListener() {
            @Override
            public void onSpClick(int position1, Object tag) {
                if (spListener != null) {
                    spListener.onSpClick(itemPosition, tag);
                }
            }

            @Override
            public void onSearchSpClick() {
                if (spListener != null) {
                    spListener.onSearchSpClick();
                }
            }
        });
        // Promo params carry the data index and the fixed search-sp type label, and the list type
        // marks the source as the search list.
        adapter.setPromoParams(position, "type_deal_search_sp");
        adapter.updateItems(list);
        adapter.setListType("search_list");

    }

    /**
     * Binds a post ad (type 45): a square 320 image from the first ad image, then the author name,
     * title and counts from the post.
     */
    private void bindPribeNexItem(PribeNexViewHolder2 holder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }

        if (!(data.get(position).data instanceof AdItem)) {
            return;
        }

        AdItem adItem = (AdItem) data.get(position).data;

        String adImageUrl = null;
        if (adItem.getImages() != null && adItem.getImages().size() > 0) {
            adImageUrl = adItem.getImages().get(0);
            adImageUrl = ImageUrlUtils.buildSquareUrl(adImageUrl, 320);
        }

        String imageUrl = adImageUrl;
        // The image is set before the post check, so an ad without a post still gets its image but
        // returns before the text and tap handling.
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, imageUrl);

        if (adItem.getPost() == null) {
            return;
        }
        UserBasicInfo author = adItem.getPost().getAuthor();
        holder.userName.setText(author.getName());
        // Forces the author name onto exactly one line.
        holder.userName.setLines(1);

        holder.title.setText(adItem.getTitle());
        holder.favNum.setText(String.valueOf(adItem.getPost().getFavoriteNum()));
        holder.commentNum.setText(String.valueOf(adItem.getPost().getCommentNum()));

        holder.itemView.setOnClickListener(v -> openSchemeTarget(adItem, v));
    }

    /**
     * Opens the post ad's scheme when it is present, with no bundle.
     */
    private void openSchemeTarget(AdItem item, View view) {
        if (item.getScheme() == null || TextUtils.isEmpty(item.getScheme().scheme)) {
            return;
        }
        DeepLinkRouter.routeSchemeWithBundle(context, item.getScheme(), null);
    }

    /**
     * Binds an article ad (type 47); a row whose AdItem has no guide is skipped.
     */
    private void bindGuideItem(GuideViewHolder holder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof AdItem)) {
            return;
        }
        final AdItem item = (AdItem) data.get(position).data;
        Article guide = item.getGuide();
        if (guide == null) {
            return;
        }
        // Image choice: the ad's first image, rebuilt with the arguments 1080, 0 and 3; otherwise
        // the guide's own image sized to the screen width; otherwise null is passed to the loader.
        String imageUrl = null;
        if (item.getImages() != null && item.getImages().size() > 0) {
            imageUrl = item.getImages().get(0);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = ImageUrlUtils.buildUrlWithQuality(imageUrl, 1080, 0, 3);
        } else {
            final PribeNexImage image = guide.image;
            if (image != null) {
                imageUrl = ImageUrlUtils.buildSizedUrl(image.getUrl(), ScreenUtil.getScreenWidth(context), 0, 3);
            }
        }
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, imageUrl);
        holder.title.setText(item.getTitle());

        UserBasicInfo author = guide.getAuthor();
        if (author != null) {
            holder.userName.setText(author.getName());
        } else {
            holder.userName.setText("");
        }
        // Both counts pass through CountFormatter before display.
        holder.favoriteNum.setText(CountFormatter.formatCount(guide.getFavoriteNum()));
        holder.commentNum.setText(CountFormatter.formatCount(guide.getCommentNum()));
        holder.itemView.setOnClickListener(view -> openGuideDetail(item, view));
    }

    /**
     * Guide ads whose scheme path starts with /main open the source list for the guide's id.
     * Others route the scheme without a bundle, and nothing happens without a scheme.
     */
    private void openGuideDetail(AdItem item, View view) {
        if (item.getScheme() == null || TextUtils.isEmpty(item.getScheme().scheme)) {
            return;
        }
        Uri uri = Uri.parse(item.getScheme().scheme);
        if ("guide".equals(item.getType()) && uri.getPath().startsWith("/main")) {
            DeepLinkRouter.openSourceList(context, item.getGuide().getId());

        } else {
            DeepLinkRouter.routeSchemeWithBundle(context, item.getScheme(), null);
        }

    }

    /**
     * Binds a row of related articles (type 65). The FeedItem payload is unwrapped into its
     * Article objects and pushed into the holder's adapter view, which also gets the guide
     * impression when tracking is on.
     */
    private void bindUgcItem(RelatedUgcAdapterView.UgcViewHolder holder, int position) {
        // Captured before the header shift, so taps report the adapter position, not the data
        // index.
        int itemPosition = position;
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        ArrayList<FeedItem> list = (ArrayList<FeedItem>) data.get(position).data;
        ArrayList<Article> articles = new ArrayList<>(list.size());
        for (FeedItem item : list) {
            articles.add(item.guide);
        }

        RelatedUgcAdapterView adapterView = holder.getAdapterView();
        if (adapterView != null) {
            adapterView.updateItems(articles);
            if (impression != null) {
                adapterView.bindImpression(impression.getGuideImpression());
            }
            adapterView.setOnItemClickListener((position1, data) -> dispatchUgcItemClick(itemPosition, position1, data));
        }

    }

    /**
     * Forwards the row's adapter position and the tapped item's data to the item listener; the
     * inner index is not passed on.
     */
    private void dispatchUgcItemClick(int position, int position1, Object data) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, data);
        }
    }


    /**
     * Binds a product-test ad (type 52) with a fixed tag and three labeled figures from the public
     * test: applicant count, number offered and gold required. When test info is missing, all
     * three are cleared.
     */
    private void bindPublicTestItem(PublicTestViewHolder holder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof AdItem)) {
            return;
        }
        final AdItem item = (AdItem) data.get(position).data;
        holder.topTag.setVisibility(View.VISIBLE);
        holder.topTag.setText("众测");

        if (item != null) {
            holder.name.setText(item.getTitle());

            final Activity2 publicTest = item.getPublicTest();
            if (publicTest != null) {
                String price = "申请人数：" + publicTest.applicantsCount;
                holder.price.setText(price);
                String countLimit = "提供数：" + publicTest.userCountLimit;
                holder.countLimit.setText(countLimit);
                String gold = "需金币：" + publicTest.gold;
                holder.gold.setText(gold);
            } else {
                holder.price.setText("");
                holder.countLimit.setText("");
                holder.gold.setText("");
            }

            String imageUrl = null;
            if (item.getImages() != null && item.getImages().size() > 0) {
                imageUrl = item.getImages().get(0);
                // The image is sized to the screen width; with no images, null goes to the loader.
                imageUrl = ImageUrlUtils.buildSizedUrl(imageUrl, ScreenUtil.getScreenWidth(context), 0, 3);
            }
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, imageUrl);

            holder.itemView.setOnClickListener(v -> openPublicTestScheme(item, v));
        }
    }

    /**
     * Binds a horizontal strip of product-test entries (type 53) from the ad's objList, under a
     * fixed group title.
     */
    private void bindPublicTestGroupItem(PublicTestGroupViewHolder holder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof AdItem)) {
            return;
        }
        final AdItem item = (AdItem) data.get(position).data;
        holder.groupTitle.setText("众测");

        // Decorations are cleared first because each bind adds one divider; without this, a
        // recycled holder would stack dividers and widen the gaps.
        RecyclerUtils.removeAllItemDecorations(holder.recyclerView);
        ArrayList<FeedItem> objList = item.getObjList();
        DmAdPublicTestGroupAdapter dmAdPublicTestGroupAdapter = new DmAdPublicTestGroupAdapter(context, objList);
        holder.recyclerView.setAdapter(dmAdPublicTestGroupAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        DmDividerItemDecoration dmDividerItemDecoration = new DmDividerItemDecoration(context, 0, R.drawable.dm_recycler_horiz_divider_10dp);
        dmDividerItemDecoration.setIncludeEdge(true);
        holder.recyclerView.addItemDecoration(dmDividerItemDecoration);
        // Tapping a strip entry opens that entry's scheme, while tapping the row itself opens the
        // ad's scheme.
        dmAdPublicTestGroupAdapter.setOnDmItemClickListener(position1 -> openListScheme(objList, item, position1));
        holder.itemView.setOnClickListener(view -> openSchemeLink(item, view));
    }

    /**
     * Binds a horizontal strip of article entries (type 48) the same way as the product-test
     * group, with its own fixed title and adapter.
     */
    private void bindGuideGroupItem(GuideGroupViewHolder guideGroupViewHolder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof AdItem)) {
            return;
        }
        final AdItem item = (AdItem) data.get(position).data;
        guideGroupViewHolder.groupTitle.setText("攻略频道");

        // Cleared first for the same reason as in the product-test group: each bind adds a
        // divider.
        RecyclerUtils.removeAllItemDecorations(guideGroupViewHolder.recyclerView);
        ArrayList<FeedItem> objList = item.getObjList();
        DmAdGuideGroupAdapter adGridAdapter = new DmAdGuideGroupAdapter(context, objList);
        guideGroupViewHolder.recyclerView.setAdapter(adGridAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        guideGroupViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        DmDividerItemDecoration dmDividerItemDecoration = new DmDividerItemDecoration(context, 0, R.drawable.dm_recycler_horiz_divider_10dp);
        dmDividerItemDecoration.setIncludeEdge(true);
        guideGroupViewHolder.recyclerView.addItemDecoration(dmDividerItemDecoration);
        adGridAdapter.setOnDmItemClickListener(position12 -> openListScheme(objList, item, position12));
        guideGroupViewHolder.itemView.setOnClickListener(view -> openSchemeLink(item, view));

    }

    /**
     * Opens a group ad's scheme without a bundle when it is present.
     */
    private void openSchemeLink(AdItem item, View view) {
        if (item.getScheme() == null || TextUtils.isEmpty(item.getScheme().scheme)) {
            return;
        }
        DeepLinkRouter.routeSchemeWithBundle(context, item.getScheme(), null);
    }

    /**
     * Opens the scheme of the tapped strip entry, and falls back to the ad's scheme when objList
     * is null or the index is past its end. Any exception from routing is caught and printed, so a
     * bad entry does not end the tap with a crash.
     */
    private void openListScheme(ArrayList<FeedItem> objList, AdItem item, int position) {
        try {
            if (objList == null || position >= objList.size()) {
                DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
            } else {
                DeepLinkRouter.routeSchemeDefault(context, objList.get(position).scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the product-test ad's scheme without a bundle when it is present.
     */
    private void openPublicTestScheme(AdItem item, View view) {
        if (item.getScheme() == null || TextUtils.isEmpty(item.getScheme().scheme)) {
            return;
        }
        DeepLinkRouter.routeSchemeWithBundle(context, item.getScheme(), null);
    }


    /**
     * Binds a local ad (type 43) from its local-deal detail or, when that is absent, from its
     * plain deal. Both branches tag the row Local and fill counts, image, title, subtitle and a
     * city name in the channel's language.
     */
    private void bindLocalDealItem(LocalDealViewHolder holder, int position) {
        if (hasKeywordHeader()) {
            position--;
        }
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        if (!(data.get(position).data instanceof AdItem)) {
            return;
        }
        final AdItem item = (AdItem) data.get(position).data;
        if (item == null) {
            return;
        }

        LocalGoodsDetail localDeal = item.getLocalDeal();
        if (localDeal != null) {
            final LocalGoodsDetail localDealInfo = item.getLocalDeal();

            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText(SharedSettings.isChannelCh(context) ? "周边" : "Local");
            holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);
            // The time view shows the distance text here, and is hidden when there is none.
            if (localDealInfo.local != null && !TextUtils.isEmpty(localDealInfo.local.distance)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(localDealInfo.local.distance);
            } else {
                holder.time.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(localDealInfo.favNums)) {
                holder.goodNum.setVisibility(View.VISIBLE);
                holder.goodNum.setText(localDealInfo.favNums);
            } else {
                holder.goodNum.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(localDealInfo.nComment)) {
                holder.commentNum.setVisibility(View.VISIBLE);
                holder.commentNum.setText(localDealInfo.nComment);
            } else {
                holder.commentNum.setVisibility(View.GONE);
            }

            // The image prefers the ad's first image, else the local deal's own image; it is sized
            // with the arguments 320 and 2.
            String imageUrl = null;
            if (item.getImages() != null && item.getImages().size() > 0) {
                imageUrl = item.getImages().get(0);
            } else {
                DealSummary localDeal2 = item.getLocalDeal();
                if (localDeal2 != null) {
                    imageUrl = localDeal2.imgUrl;
                }
            }
            String image2Url = ImageUrlUtils.buildUrlForSize(imageUrl, 320, 2);

            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, image2Url);

            if (!TextUtils.isEmpty(localDealInfo.title)) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(localDealInfo.title);
            } else {
                holder.name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(localDealInfo.subTitle)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(localDealInfo.subTitle);
            } else {
                holder.price.setVisibility(View.GONE);
            }

            LocalPoi localCity = localDealInfo.local;
            if (localCity != null && localCity.city != null) {
                if (SharedSettings.isChannelCh(context)) {
                    if (!TextUtils.isEmpty(localDealInfo.local.city.getName())) {
                        String cityName = localDealInfo.local.city.getName();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(cityName);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(localDealInfo.local.city.getNameEn())) {
                        String cityNameEn = localDealInfo.local.city.getNameEn();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(cityNameEn);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without city info, the location text is cleared but its visibility is left as it
                // was.
                holder.location.setText("");
            }
        } else {
            // Plain-deal branch: no distance is shown, and the image is loaded only when the first
            // ad image is non-empty.
            final DealSummary deal = item.getDeal();
            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText(SharedSettings.isChannelCh(context) ? "周边" : "Local");
            holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);
            holder.time.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.favNums)) {
                holder.goodNum.setVisibility(View.VISIBLE);
                holder.goodNum.setText(deal.favNums);
            } else {
                holder.goodNum.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(deal.nComment)) {
                holder.commentNum.setVisibility(View.VISIBLE);
                holder.commentNum.setText(deal.nComment);
            } else {
                holder.commentNum.setVisibility(View.GONE);
            }
            String imageUrl = null;
            if (item.getImages() != null && item.getImages().size() > 0 && !TextUtils.isEmpty(item.getImages().get(0))) {
                imageUrl = item.getImages().get(0);
                String image2Url = ImageUrlUtils.buildUrlForSize(imageUrl, 320, 2);

                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, image2Url);
            }
            if (!TextUtils.isEmpty(deal.title)) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(deal.title);
            } else {
                holder.name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(deal.subTitle)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(deal.subTitle);
            } else {
                holder.price.setVisibility(View.GONE);
            }
            // The city name is shown in the channel's language; with no city, the location view is
            // not changed.
            if (deal.city != null) {
                if (SharedSettings.isChannelCh(context)) {
                    if (!TextUtils.isEmpty(deal.city.getName())) {
                        String cityName = deal.city.getName();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(cityName);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(deal.city.getNameEn())) {
                        String cityNameEn = deal.city.getNameEn();
                        holder.location.setVisibility(View.VISIBLE);
                        holder.location.setText(cityNameEn);
                    } else {
                        holder.location.setVisibility(View.GONE);
                    }
                }
            }
        }

        holder.itemView.setOnClickListener(view -> openLocalDetail(item, view));
    }

    /**
     * Local ads with a /main scheme path open the local home, by "dealId|adId" when the city is
     * "opened" or by city id otherwise. When the local deal or its city is missing, nothing opens.
     * Other ads route the scheme without a bundle, and nothing happens without a scheme.
     */
    private void openLocalDetail(AdItem item, View view) {
        if (item.getScheme() == null || TextUtils.isEmpty(item.getScheme().scheme)) {
            return;
        }
        Uri uri = Uri.parse(item.getScheme().scheme);
        if ("local".equals(item.getType()) && uri.getPath().startsWith("/main")) {
            CityInfo city = null;
            if (item.getLocalDeal() != null && item.getLocalDeal().local != null) {
                city = item.getLocalDeal().local.city;
            }
            if (city != null) {
                if ("opened".equals(city.getStatus())) {
                    DeepLinkRouter.openLocalHomeById(context, item.getLocalDeal().dealId + "|" + item.getId());
                } else {
                    DeepLinkRouter.openLocalHome(context, city.getId());
                }
            }
        } else {
            DeepLinkRouter.routeSchemeWithBundle(context, item.getScheme(), null);
        }
    }

    /**
     * Holder for grid ads: a title and a non-scrolling grid of up to four images.
     */
    static class AdGridViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        MNoScrollGridView gridView;

        public AdGridViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.ad_text_title);
            gridView = (MNoScrollGridView) view.findViewById(R.id.ad_mn_gridview);
        }
    }


    /**
     * Holder for big-image deal ads.
     */
    private static class AdBigImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView topTag;
        /**
         * Captured at creation so binding can restore the layout's own tag background after a
         * Sticky row replaced it.
         */
        Drawable defaultTopTagBackground;
        TextView subtitle;
        TextView favoriteNum;
        TextView commentNum;
        TextView source;

        public AdBigImageViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.ad_image);
            title = (TextView) v.findViewById(R.id.ad_title);
            topTag = (TextView) v.findViewById(R.id.item_top_tag);
            defaultTopTagBackground = topTag.getBackground();
            subtitle = (TextView) v.findViewById(R.id.ad_subtitle);
            favoriteNum = (TextView) v.findViewById(R.id.favorite_num);
            commentNum = (TextView) v.findViewById(R.id.comment_num);
            source = (TextView) v.findViewById(R.id.item_source);
        }
    }

    /**
     * Holder for deal ads in the plain deal layout; each view is looked up by id once, at
     * creation.
     */
    private static class DealItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView source;
        TextView time;
        LinearLayout commentLayout;
        TextView commentNum;
        TextView hotIcon;
        TextView goodNum;
        TextView lastDay;
        TextView price;

        StrikeThroughTextView listPrice;
        TextView exclusive;
        TextView topTag;

        /**
         * Hidden when terms apply, with termsLayout shown in its place.
         */
        public View bottomBar;

        public View termsLayout;
        public TextView termsStoreName;


        public DealItemViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.item_icon);
            name = (TextView) v.findViewById(R.id.item_name);
            source = (TextView) v.findViewById(R.id.item_source);
            time = (TextView) v.findViewById(R.id.item_time);
            commentLayout = (LinearLayout) v.findViewById(R.id.layout_deal_comment);
            commentNum = (TextView) v.findViewById(R.id.item_comment_num);
            hotIcon = (TextView) v.findViewById(R.id.hot_icon);
            goodNum = (TextView) v.findViewById(R.id.item_good_num);
            lastDay = (TextView) v.findViewById(R.id.item_last_day);
            price = (TextView) v.findViewById(R.id.item_price);
            listPrice = (StrikeThroughTextView) v.findViewById(R.id.item_list_price);
            exclusive = (TextView) v.findViewById(R.id.item_exclusive);
            topTag = (TextView) v.findViewById(R.id.item_top_tag);
            bottomBar = v.findViewById(R.id.bottom_bar);
            termsLayout = v.findViewById(R.id.layout_terms_apply);
            termsStoreName = (TextView) v.findViewById(R.id.terms_apply_store_name);
        }
    }

    /**
     * Holder for post ads.
     */
    static class PribeNexViewHolder2 extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView userName;
        TextView title;
        TextView favNum;
        TextView commentNum;

        public PribeNexViewHolder2(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.item_icon);
            userName = (TextView) v.findViewById(R.id.item_user_name);
            title = (TextView) v.findViewById(R.id.moon_show_title);
            favNum = (TextView) v.findViewById(R.id.item_fav_num);
            commentNum = (TextView) v.findViewById(R.id.item_comment_num);
        }
    }

    /**
     * Holder for local ads.
     */
    static class LocalDealViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        LinearLayout commLayout;
        ImageView icon;
        TextView name;
        TextView time;
        TextView commentNum;
        TextView goodNum;

        TextView location;
        TextView price;
        TextView topTag;

        View localLine;


        public LocalDealViewHolder(View v) {
            super(v);
            itemLayout = (RelativeLayout) v.findViewById(R.id.list_item_layout);
            commLayout = (LinearLayout) v.findViewById(R.id.comm_layout);
            // The count area is made visible once at creation; binding then toggles only the
            // individual counts.
            commLayout.setVisibility(View.VISIBLE);
            icon = (ImageView) v.findViewById(R.id.item_icon);
            name = (TextView) v.findViewById(R.id.item_name);
            time = (TextView) v.findViewById(R.id.item_time);
            commentNum = (TextView) v.findViewById(R.id.item_comment_num);
            goodNum = (TextView) v.findViewById(R.id.item_good_num);
            location = (TextView) v.findViewById(R.id.item_location);
            price = (TextView) v.findViewById(R.id.item_price);
            topTag = (TextView) v.findViewById(R.id.item_top_tag);
            localLine = v.findViewById(R.id.local_list_item_line);

        }
    }

    /**
     * Holder for single article ads.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        TextView commentNum;
        TextView favoriteNum;
        TextView userName;

        public GuideViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.adv_guide_title);
            image = (ImageView) v.findViewById(R.id.detail_img);
            commentNum = (TextView) v.findViewById(R.id.item_comment_num);
            favoriteNum = (TextView) v.findViewById(R.id.item_favorite_num);
            userName = (TextView) v.findViewById(R.id.item_user_name);
        }
    }

    /**
     * Holder for article group strips; recyclerView gets a new adapter and layout manager on every
     * bind.
     */
    static class GuideGroupViewHolder extends RecyclerView.ViewHolder {
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;

        public GuideGroupViewHolder(View v) {
            super(v);
            titleLayout = v.findViewById(R.id.item_title_layout);
            groupTitle = (TextView) v.findViewById(R.id.item_group_title);
            recyclerView = (RecyclerView) v.findViewById(R.id.item_recyclerview);
            bottomLine = v.findViewById(R.id.bottom_line);
        }
    }


    /**
     * Holder for product-test ads; the price view shows the applicant count.
     */
    static class PublicTestViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView icon;
        TextView name;
        TextView price;
        TextView topTag;
        TextView countLimit;
        TextView gold;
        View localLine;


        public PublicTestViewHolder(View v) {
            super(v);
            itemLayout = (RelativeLayout) v.findViewById(R.id.list_item_layout);
            icon = (ImageView) v.findViewById(R.id.item_icon);
            name = (TextView) v.findViewById(R.id.item_name);
            price = (TextView) v.findViewById(R.id.item_price);
            topTag = (TextView) v.findViewById(R.id.item_top_tag);
            countLimit = (TextView) v.findViewById(R.id.item_count_limit);
            gold = (TextView) v.findViewById(R.id.item_gold);
            localLine = v.findViewById(R.id.local_list_item_line);

        }
    }


    /**
     * Holder for product-test group strips.
     */
    static class PublicTestGroupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;

        View bottomLine;

        public PublicTestGroupViewHolder(View v) {
            super(v);
            itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
            titleLayout = v.findViewById(R.id.item_title_layout);
            groupTitle = (TextView) v.findViewById(R.id.item_group_title);
            recyclerView = (RecyclerView) v.findViewById(R.id.item_recyclerview);
            bottomLine = v.findViewById(R.id.bottom_line);
        }
    }


    /**
     * True only for position 0 while a keyword is set.
     */
    private boolean isKeywordHeaderPosition(int position) {
        return position == 0 && hasKeywordHeader();
    }

    /**
     * Rebuilds data from deals and ads, stores the SKU-tip keyword and hands the new list to the
     * impression tracker. No notify call is made here, unlike the insert methods.
     */
    public void setDealList(ArrayList<DealSummary> normals, ArrayList<AdItem> advertisements, String hitSpKeyword) {
        rebuildItems(normals, advertisements);
        this.hitSpKeyword = hitSpKeyword;
        if (impression != null) {
            impression.setItems(data);
        }
    }

    /**
     * Same rebuild with no SKU-tip keyword, which hides the tip on every deal row.
     */
    public void setDealListWithoutKeyword(ArrayList<DealSummary> normals, ArrayList<AdItem> advertisements) {
        setDealList(normals, advertisements, null);
    }

    /**
     * 创建多sp标签
     *
     * @param ids sp的ids
     */
    public static ListItem createTagItem(@NonNull ArrayList<String> ids) {
        // Wraps the keyword list as type 71, the everyone-search grid row.
        return new ListItem(71, ids);
    }

    /**
     * 创建sp数据
     */
    public static ListItem createSpItem(@NonNull ArrayList<ProductDetail2> sps) {
        // Each product is wrapped in a new FeedItem so sp rows share the FeedItem payload shape
        // with the other groups. One product yields type 72; any other count yields type 40,
        // including an empty list.
        ArrayList<FeedItem> spItems = new ArrayList<>();
        for (ProductDetail2 sp : sps) {
            FeedItem item = new FeedItem();
            item.spEntity = sp;
            spItems.add(item);
        }
        // 单条sp的有额外样式
        if (spItems.size() == 1) {
            return new ListItem(72, spItems);
        }
        return new ListItem(40, spItems);
    }

    /**
     * Wraps each article in a FeedItem and returns a type 65 row for the related-article strip.
     */
    public static ListItem createGuideItem(@NonNull List<Article> guides) {
        ArrayList<FeedItem> guideItems = new ArrayList<>();
        for (Article guide : guides) {
            FeedItem item = new FeedItem();
            item.guide = guide;
            guideItems.add(item);
        }
        return new ListItem(65, guideItems);
    }

    /**
     * 插入hashtag数据
     *
     * @param id  要插入的标签数据
     * @param pos 插入的位置
     */
    public void insertTagItems(ArrayList<String> id, int pos) {
        // The row is added only when the everyone-search setting equals 1; otherwise the method
        // returns before notifying.
        if (SharedSettings.getEveryoneSearchDealEnable(context) != 1) {
            return;
        }
        // The insert position is a data index, clamped to the list end. Example: with 5 rows, pos
        // 8 inserts at index 5 and pos 2 at index 2. A negative pos or an empty id list inserts
        // nothing, but the adapter is still notified.
        if (data != null && id != null && id.size() > 0 && pos >= 0) {
            ListItem tag = createTagItem(id);
            int position = Math.min(data.size(), pos);
            data.add(position, tag);
            if (impression != null) {
                impression.setItems(data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 插入单sp数据
     *
     * @param sps sp原始数据
     * @param pos 插入的位置
     */
    public void insertSpItems(ArrayList<ProductDetail2> sps, int pos) {
        // Valid input inserts the sp group. Otherwise the deal impression is emptied and its
        // history reset, so no earlier products stay counted.
        if (data != null && pos >= 0 && sps != null && sps.size() > 0) {
            insertSpGroup(sps, pos);
        } else {
            if (impression != null) {
                impression.getDealImpression().setItems(null);
                impression.getDealImpression().clearHistory();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 插入攻略数据
     *
     * @param guides 攻略列表
     * @param pos    插入位置
     */
    public void insertGuideItems(List<Article> guides, int pos) {
        // Same clamped insert as the tag row. The guide impression gets the article list and fresh
        // history, then the tracker gets the updated data. Invalid input empties the guide
        // impression instead.
        if (data != null && pos >= 0 && guides != null && guides.size() > 0) {
            int position = Math.min(data.size(), pos);
            ListItem guideSlide = createGuideItem(guides);
            data.add(position, guideSlide);
            if (impression != null) {
                impression.getGuideImpression().setItems(guides);
                impression.getGuideImpression().clearHistory();
                impression.setItems(data);
            }
        } else {
            if (impression != null) {
                impression.getGuideImpression().setItems(null);
                impression.getGuideImpression().clearHistory();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 插入单sp的实际逻辑
     */
    private void insertSpGroup(@NonNull ArrayList<ProductDetail2> sps, int pos) {
        // Reached only with data non-null. The deal impression tracks the new group's FeedItem
        // list with its history reset, then the whole data list is handed over.
        final ListItem listGroup = createSpItem(sps);
        final int position = Math.min(data.size(), pos);
        data.add(position, listGroup);
        if (impression != null) {
            impression.getDealImpression().setItems((List<?>) listGroup.data);
            impression.getDealImpression().clearHistory();
            impression.setItems(data);
        }
    }


    /**
     * 根据item type设置不同的布局样式
     */
    private void rebuildItems(ArrayList<DealSummary> newData, ArrayList<AdItem> advertisements) {
        // The existing list object is cleared and reused; a new one is made only when none exists
        // yet.
        if (data != null) {
            data.clear();
        } else {
            data = new ArrayList<>();
        }

        // A null deal list is treated as empty, so ads can still be placed.
        if (newData == null) {
            newData = new ArrayList<>();
        }
        if (advertisements != null) {
            // Sorts the caller's list in place, ascending by getPosition(), so slots fill in
            // order. The sort is stable, so equal positions keep their input order.
            Collections.sort(advertisements, DealSubAdapter::compareByPosition);
        }
        // Ads are merged into the deal list by their 1-based getPosition(), which is a slot in the
        // final merged list. Before an ad is placed, deals are added until data holds
        // getPosition() - 1 items. Example with ads at 3 and 6: ad 0 gets deals
        // 0 and 1 (size 2), then lands at index 2. Ad 1 fills deals up to x < 4 (size 5), then
        // lands at index 5.
        int x = 0;
        if (advertisements != null) {
            for (int i = 0; i < advertisements.size(); i++) {
                AdItem ad = advertisements.get(i);
                // 先填充广告位置之前的普通数据
                for (; data.size() < ad.getPosition() - 1 && x < newData.size(); x++) {
                    DealSummary item = newData.get(x);
                    ListItem listItem = new ListItem(15, item);
                    data.add(listItem);
                }
                // An ad is placed only when the list has grown exactly to its slot. An earlier
                // dropped ad, or one with a type not matched below, does not shift later ads.
                // Duplicate positions fail this check for all but the first.
                if (data.size() == ad.getPosition() - 1) {

                    // A deal ad with a city counts as local: four or more images give the grid
                    // (44), fewer give the local card (43). Other deal ads become big-image (42)
                    // when getShowImgType() is "big", else they use the plain deal layout (41).
                    if (TextUtils.equals("deal", ad.getType())) {
                        ListItem adListItem = null;
                        if (ad.getDeal() != null && ad.getDeal().city != null) {
                            // 附近， 4宫格
                            if (ad.getImages() != null && ad.getImages().size() >= 4) {
                                adListItem = new ListItem(44, ad);
                            } else {
                                adListItem = new ListItem(43, ad);
                            }
                        } else {
                            if ("big".equals(ad.getShowImgType())) {
                                adListItem = new ListItem(42, ad);
                            } else {
                                adListItem = new ListItem(41, ad);
                            }
                        }
                        data.add(adListItem);
                    } else if (TextUtils.equals("local", ad.getType())) {
                        ListItem adListItem = null;
                        // 附近， 4宫格
                        if (ad.getImages() != null && ad.getImages().size() >= 4) {
                            adListItem = new ListItem(44, ad);
                        } else {
                            adListItem = new ListItem(43, ad);
                        }
                        data.add(adListItem);
                    } else if (TextUtils.equals("post", ad.getType())) {
                        ListItem adListItem = new ListItem(45, ad);
                        data.add(adListItem);
                    } else if (TextUtils.equals("guide", ad.getType())) {
                        ListItem adListItem = new ListItem(47, ad);
                        data.add(adListItem);
                    } else if (TextUtils.equals("guide_group", ad.getType())) {
                        ListItem adListItem = new ListItem(48, ad);
                        data.add(adListItem);
                    } else if (TextUtils.equals("tag", ad.getType())) {
                        ListItem adListItem = new ListItem(49, ad);
                        data.add(adListItem);
                    } else if (TextUtils.equals("activity", ad.getType())) {
                        ListItem adListItem = new ListItem(50, ad);
                        data.add(adListItem);
                    } else if (TextUtils.equals("public_test", ad.getType())) {
                        ListItem adListItem = new ListItem(52, ad);
                        data.add(adListItem);
                    } else if (TextUtils.equals("public_test_group", ad.getType())) {
                        ListItem adListItem = new ListItem(53, ad);
                        data.add(adListItem);
                    }
                }
                // 普通数据快用完时停止穿插广告
                if (x >= newData.size() - 1 && x > 0) {
                    // Interleaving stops once all deals, or all but the last, are used and at
                    // least one deal exists. Example: 2 deals and ads at 3 and 4. The ad at 3
                    // takes both deals and lands at index 2, x becomes 2, the loop stops, and the
                    // ad at 4 is never placed. With no deals, x stays 0 and the loop visits every
                    // ad, placing only those whose positions continue an unbroken run from 1.
                    break;
                }
            }
        }

        // Deals left after the last placed ad, or all deals when there are no ads, are appended in
        // order.
        for (; x < newData.size(); x++) {
            DealSummary item = newData.get(x);
            ListItem listItem = new ListItem(15, item);
            data.add(listItem);
        }
    }

    /**
     * Ascending order by position; Integer.compare avoids the overflow that subtracting large
     * values could cause.
     */
    private static int compareByPosition(AdItem a1, AdItem a2) {
        return Integer.compare(a1.getPosition(), a2.getPosition());
    }

    /**
     * Sets the keyword with the header spacer shown.
     */
    public void setSearchKeywordShown(String searchKeyword) {
        setSearchKeyword(searchKeyword, true);
    }

    /**
     * The keyword decides whether the header row exists, which changes getItemCount and every
     * position-to-index shift; no notify call is made here.
     */
    public void setSearchKeyword(String searchKeyword, boolean headerVisible) {
        this.headerVisible = headerVisible;
        this.searchKeyword = searchKeyword;
    }

    /**
     * Every bind method uses this to decide whether to subtract one from the adapter position.
     */
    public boolean hasKeywordHeader() {
        return !TextUtils.isEmpty(searchKeyword);
    }

    /**
     * Replaces the tracker; it gets the current data only at the next set or insert call.
     */
    public void setImpression(DealSearchImpression impression) {
        this.impression = impression;
    }

    /**
     * Applies to sp subject rows bound after this call; rows already bound keep the listener they
     * were given.
     */
    public void setSlideBackListener(ActionHandler slideBackListener) {
        this.slideBackListener = slideBackListener;
    }
}
