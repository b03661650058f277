/*
 * Feeds a vlayout section that lists a deal collection's items as deal rows (type 102) or local
 * business rows (type 103). When expanded is true and there are more than three items, only the
 * first three show, followed by a folder row (type 106). Tapping the folder row clears expanded
 * and redraws the full list. Deal taps open the deal by resId or route its scheme, and store taps
 * route the content scheme. Both send a dm-deal-click event keyed by the 1-based row position and
 * labelled with sourceName. setDeals must be called before any rows appear.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.local.main.VoucherViewHolder;
import com.draleren.expressnews.more.set.SharedSettings;

import app.ad.model.SchemeInfo;
import app.router.DeepLinkRouter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import apilog.EventTracker;

import java.util.ArrayList;

public class CollectionDealsAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;
    private ArrayList<DealItem> deals;
    private String collectionId;
    private EventTracker linkHelper;
    private String sourceName;

    /**
     * When true and there are more than three items, the list is cut to three rows plus the folder
     * row; onFolderClick sets it to false.
     */
    private boolean expanded = false;
    /**
     * When false, expired deals are drawn like live ones.
     */
    private boolean showExpired = true;

    public CollectionDealsAdapter(Context context, String collectionId, boolean expanded, String sourceName, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        init(context, collectionId, expanded, sourceName);
    }

    private void init(Context context, String collectionId, boolean expanded, String sourceName) {
        inflater = LayoutInflater.from(context);
        this.collectionId = collectionId;
        this.expanded = expanded;
        linkHelper = new EventTracker(context);
        this.sourceName = sourceName;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Each type gets its own holder class from onCreateViewHolder, so each cast below matches
        // the type checked.
        if (getItemViewType(position) == 102) {
            bindDealItem((DealViewHolder) holder, position);
        } else if (getItemViewType(position) == 103) {
            bindVoucherItem((VoucherViewHolder) holder, position);
        } else if (getItemViewType(position) == 106) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.itemView.setOnClickListener(view -> onFolderClick(view));
        }
    }

    private void bindDealItem(DealViewHolder holder, final int position) {
        // Guards against a missing list or a position past its end.
        if (deals == null || position >= deals.size()) {
            return;
        }
        final DealItem vo = deals.get(position);
        // The position is captured at bind time and used later for the analytics key.
        holder.itemView.setOnClickListener(v -> onDealClick(vo, position ,v));

        holder.priceView.setVisibility(View.VISIBLE);
        String desc = vo.title;
        // Expired rows get a prefixed title, lose the exclusive and hot badges and are dimmed to
        // 40%. The else branch restores full opacity because holders are recycled between rows.
        if (vo.isExpired && showExpired) {
            desc = "[已过期] " + vo.title;
            // 去掉本站独家\热门
            holder.exclusiveView.setVisibility(View.GONE);
            holder.hotIconView.setVisibility(View.GONE);
            // 添加已过期标志
            if (holder.expiredIconView != null) {
                holder.expiredIconView.setVisibility(View.VISIBLE);
            }
            // 图像，标题设置为40%不透明
            holder.iconView.setAlpha(0.4f);
            holder.nameView.setAlpha(0.4f);
            holder.priceView.setAlpha(0.4f);
        } else {
            holder.iconView.setAlpha(1.0f);
            holder.nameView.setAlpha(1.0f);
            holder.priceView.setAlpha(1.0f);

            if (holder.expiredIconView != null) {
                holder.expiredIconView.setVisibility(View.GONE);
            }

            // Exclusive wins over hot: a deal with both flags shows only the exclusive badge.
            if (vo.isExclusive) {
                holder.exclusiveView.setVisibility(View.VISIBLE);
                // Going by the code, "独家" shows when SharedSettings.isChannelEn() is true and
                // "Exclusive" otherwise; the hot label below follows the same pattern.
                holder.exclusiveView.setText(SharedSettings.isChannelEn() ? "独家" : "Exclusive");
                holder.lastDayView.setVisibility(View.GONE);
                holder.hotIconView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
            } else if (vo.isHot) {
                holder.hotIconView.setVisibility(View.VISIBLE);
                holder.hotIconView.setEnabled(true);
                holder.hotIconView.setText(SharedSettings.isChannelEn() ? "热门" : "Hot");
                holder.exclusiveView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
                holder.lastDayView.setVisibility(View.GONE);
            } else {
                holder.exclusiveView.setVisibility(View.GONE);
                holder.hotIconView.setVisibility(View.GONE);
            }
        }

        holder.nameView.setText(desc);
        // Local items always show titleEx as the price text. Other items first hide both price
        // views, then show titleEx if present, else price with listPrice beside it, else nothing;
        // e.g. price "$20" with listPrice "$35" shows "$20" and " $35 ".
        if (TextUtils.equals(vo.type, "local")) {
            holder.priceView.setText(vo.titleEx);
            holder.listPriceView.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(View.GONE);
            holder.listPriceView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(vo.titleEx)) {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(vo.titleEx);
            } else if (!TextUtils.isEmpty(vo.price)) {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.listPriceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(vo.price);
                if (!TextUtils.isEmpty(vo.listPrice)) {
                    holder.listPriceView.setText(" " + vo.listPrice + " ");
                } else {
                    holder.listPriceView.setText("");
                }
            }
        }

        holder.sourceView.setText(vo.storeName);
        holder.lastDayView.setVisibility(View.GONE);

        //commentNum
        holder.commentNumView.setText(String.valueOf(vo.nComment));
        String imageUrl = ImageUrlUtils.buildUrlForSize(vo.imageUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.iconView, imageUrl);

        holder.goodNumView.setText(String.valueOf(vo.favNum));
        holder.topTagView.setVisibility(View.GONE);
        // Hides the divider on the row just above the folder row. With expanded true and five
        // deals, the count is 4 and position 2 is followed by type 106.
        if ((position < (getItemCount() - 1)) && getItemViewType(position + 1) == 106) {
            holder.bottomLineView.setVisibility(View.GONE);
        } else {
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }
    }

    public void bindVoucherItem(final VoucherViewHolder holder, final int position) {
        // Returns early on a missing list, an out-of-range position, a null item or null resData;
        // a null venue below also returns before anything is bound.
        if (deals == null || position >= deals.size() || deals.get(position) == null || deals.get(position).getResData() == null ) {
            return;
        }
        final DealItem dealItem = deals.get(position);
        final LocalContentItem vo = dealItem.getResData();
        final DealVenue venue = vo.getBusiness();
        if (venue == null) {
            return;
        }
        holder.setNameTextSize(16);
        // isTop is a string, and only the exact value "true" counts as top.
        holder.bindVenueDefault(context, venue, "true".equals(vo.isTop));
        holder.setHotMarkVisible(dealItem.isHot);

        holder.itemView.setOnClickListener(v -> {
            int itemIndex = position;
            onStoreClick(vo, itemIndex, venue, v);
        });
    }

    private void onStoreClick(LocalContentItem vo, int position, DealVenue venue, View v) {
        // The analytics key uses 1-based positions, e.g. position 0 gives "click-dm-heji-store-1".
        // The event is sent whether or not a scheme exists.
        int index = position + 1;
        if (vo.getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(context, vo.getScheme());
        }

        String itemKey = "click-dm-heji-store-" + (index);
        String pageKey = AnalyticsKeyBuilder.pageKeyFor("dealheji");
        String mallId = venue.getName();
        // The label joins sourceName and the venue name with a pipe.
        String eventLabel = sourceName + "|" + mallId;
        AnalyticsEvent event = new AnalyticsEvent();
        event.business = "local";
        event.contentType = "store";

        event.label = eventLabel;

        AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", itemKey, pageKey, event);
    }

    private void onDealClick(DealItem item, int position, View v) {
        // Type "deal" opens the deal by resId with rip arguments naming this collection and logs a
        // lead-in click. Type "local" routes its scheme only when the scheme is non-empty. Other
        // types go nowhere but are still tracked.
        if (TextUtils.equals(item.type, "deal")) {
            Bundle args = new Bundle();
            args.putString("rip", "deal_collection");
            args.putString("rip_value", collectionId);
            linkHelper.trackDealLeadinClick(String.valueOf(item.resId),"deal_collection",collectionId);
            DeepLinkRouter.openDealByIdDefault(context, String.valueOf(item.resId), args);
        } else if (TextUtils.equals(item.type, "local")) {
            app.ad.model.AdScheme schemeInfo = item.scheme;
            if (schemeInfo != null && !TextUtils.isEmpty(schemeInfo.scheme)) {
                DeepLinkRouter.routeSchemeDefault(context, item.scheme);
            }
        }
        String itemKey = "click-dm-heji-deal-" + (position + 1);
        String pageKey = AnalyticsKeyBuilder.pageKeyFor("dealheji");
        String eventLabel = sourceName + "|" + item.title;
        AnalyticsEvent event = new AnalyticsEvent();
        event.business = "dm";
        event.contentType = "deal";
        // contentId comes from item.id, while the navigation above uses item.resId.
        event.contentId = String.valueOf(item.id);
        event.storeName = item.storeName;

        event.label = eventLabel;

        AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", itemKey, pageKey, event);
    }

    private void onFolderClick(View v) {
        // With expanded false, getItemCount returns the full size and getItemViewType no longer
        // yields the folder type.
        expanded = false;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 106 or 103 gets a deal row holder.
        if (viewType == 106) {
            View folderView = inflater.inflate(R.layout.item_list_folder, parent, false);
            return new FolderViewHolder(folderView);
        }
        if (viewType == 103) {
            View viewItem = inflater.inflate(R.layout.item_voucher_layout, parent, false);
            return new VoucherViewHolder(viewItem);
        }
        View viewItem = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
        return new DealViewHolder(viewItem);
    }

    public void setDeals(ArrayList<DealItem> deals) {
        // The list is kept by reference, so later changes to it need another setDeals or notify
        // call to show.
        this.deals = deals;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the new value applies from the next bind.
     */
    public void setShowExpired(boolean showExpired) {
        this.showExpired = showExpired;
    }

    @Override
    public int getItemCount() {
        // Examples: five items with expanded true give 4 rows, five with expanded false give 5,
        // and three with expanded true give 3 with no folder row.
        if (deals != null && deals.size() > 0) {
            if (expanded && deals.size() > 3) {
                return 4;
            } else {
                return deals.size();
            }
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // deals is read without a null check, so this relies on being called only for positions
        // below getItemCount, which is 0 when deals is null.
        if (expanded){
            if (deals.size() > 3 && position == (getItemCount() - 1)) {
                return 106;
            }

        }
        // "localBusiness" items become voucher rows; the "local" type checked in bindDealItem
        // still renders as a deal row.
        if ( TextUtils.equals(deals.get(position).type, "localBusiness")) {
            return 103;
        }
        return 102;
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {

        public FolderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
