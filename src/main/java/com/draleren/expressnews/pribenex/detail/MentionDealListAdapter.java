/*
 * Shows a list of DealSummary entries, optionally preceded by one header row built from a
 * MenuItem. getItemCount adds a header slot only when there is data, and getItemViewType gives
 * position 0 to the header. onCreateViewHolder and onBindViewHolder dispatch on that type, and
 * bindDealItem shifts positions back by one to index the data list when the header is present.
 * Because headerItem drives both the row count and that index shift, setHeaderItem should be
 * called before the list is bound.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;
import com.draleren.expressnews.more.set.SharedSettings;

import app.format.DateFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.ad.model.MenuItem;
import app.router.DeepLinkRouter;

public class MentionDealListAdapter extends BaseSubAdapter<DealSummary> {

    /**
     * View type for the header row; deal rows use 41. The two values must differ and must match
     * the cases in onCreateViewHolder and onBindViewHolder.
     */
    private static final int TYPE_HEADER = 24;
    private MenuItem headerItem;


    public MentionDealListAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    public void setHeaderItem(MenuItem item) {
        this.headerItem = item;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // An empty data list yields zero rows even when a header is set, so the header never
        // appears on its own.
        if (count == 0) return 0;
        if (headerItem != null) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while headerItem is set; every other
        // position is a deal row.
        if (position == 0 && headerItem != null) {
            return TYPE_HEADER;
        }
        return 41;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEADER:
                bindHeader(holder);
                break;
            case 41:
                bindDealItem((DealViewHolder) holder, position);
                break;
            default:
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case TYPE_HEADER:
                vh = new SearchAddressAdapter.TitleViewHolder(context, parent);
                ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
                // Margins are applied only when the inflated view already carries
                // MarginLayoutParams. They are dp values scaled by App.density, so at density 2.0
                // the top margin becomes 32 px and the bottom 20 px.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin    = (int) (16 * App.density);
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin   = (int) (15 * App.density);
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin  = (int) (15 * App.density);
                    ((ViewGroup.MarginLayoutParams) lp).bottomMargin = (int) ( 10 * App.density);
                    vh.itemView.setLayoutParams(lp);
                }
                break;
            case 41:

                View view = LayoutInflater.from(this.context).inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
                DealViewHolder vh1 = new DealViewHolder(view);
                vh = vh1;
                break;
            default:
                vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    private void bindHeader(RecyclerView.ViewHolder holder) {
        SearchAddressAdapter.TitleViewHolder headerHolder = ((SearchAddressAdapter.TitleViewHolder) holder);
        if (headerItem != null) {
            if (headerItem.resId > 0) {
                headerHolder.iconView.setVisibility(View.VISIBLE);
                headerHolder.iconView.setImageResource(headerItem.resId);
            } else {
                headerHolder.iconView.setVisibility(View.GONE);
            }

            headerHolder.titleView.setText(headerItem.text);
        } else {
            headerHolder.titleView.setCompoundDrawables(null, null, null ,null);
            headerHolder.titleView.setText("");
        }
    }

    private void bindDealItem(DealViewHolder dealHolder, int position) {
        // With a header, adapter position 3 reads data index 2; without one, positions map
        // directly.
        int index = headerItem != null ? (position - 1) : position;
        DealSummary deal = data.get(index);
        // The click callback receives the adapter position, which includes the header offset, not
        // the data index.
        dealHolder.itemView.setOnClickListener(v -> onDealItemClick(position, deal, v));

        int disabledAlpha = 40;
        int enabledAlpha = 100;
        dealHolder.priceView.setVisibility(View.VISIBLE);
        String title = deal.title;
        // isExpired is a string; only a case-insensitive "true" counts as expired, and null or any
        // other text reads as not expired.
        boolean isExpired = Boolean.parseBoolean(deal.isExpired);
        if(isExpired) {
            title = "[已过期] " + deal.title;
            // The else branch restores full opacity because holders are reused between expired and
            // active deals.
            dealHolder.iconView.setAlpha(disabledAlpha / 100f);
            dealHolder.nameView.setAlpha(disabledAlpha / 100f);
            dealHolder.priceView.setAlpha(disabledAlpha / 100f);
            dealHolder.listPriceView.setAlpha(disabledAlpha / 100f);
            dealHolder.hotIconView.setAlpha(disabledAlpha / 100f);
        } else {
            dealHolder.iconView.setAlpha(enabledAlpha / 100f);
            dealHolder.nameView.setAlpha(enabledAlpha / 100f);
            dealHolder.priceView.setAlpha(enabledAlpha / 100f);
            dealHolder.listPriceView.setAlpha(enabledAlpha / 100f);
            dealHolder.hotIconView.setAlpha(enabledAlpha / 100f);
        }
        dealHolder.nameView.setText(title);
        // Both price views are hidden first, so a deal with neither titleEx nor price shows no
        // price at all.
        dealHolder.priceView.setVisibility(View.GONE);
        dealHolder.listPriceView.setVisibility(View.GONE);

        // titleEx takes priority over price. The list price view is shown only in the price
        // branch, padded with a space on each side, or blank when listPrice is empty.
        if(!TextUtils.isEmpty(deal.titleEx)) {
            dealHolder.priceView.setVisibility(View.VISIBLE);
            dealHolder.priceView.setText(deal.titleEx);
        } else if(!TextUtils.isEmpty(deal.price)){
            dealHolder.priceView.setVisibility(View.VISIBLE);
            dealHolder.listPriceView.setVisibility(View.VISIBLE);
            dealHolder.priceView.setText(deal.price);
            if (!TextUtils.isEmpty(deal.listPrice)) {
                dealHolder.listPriceView.setText(" " + deal.listPrice + " ");
            } else {
                dealHolder.listPriceView.setText("");
            }
        }

        dealHolder.sourceView.setText(deal.store);

        boolean isEn = !SharedSettings.isChannelCh(this.context);

        if (!TextUtils.isEmpty(deal.time)) {
            dealHolder.timeView.setVisibility(View.VISIBLE);
            long dealTime = 0;
            try {
                // A value that is not a number leaves dealTime at 0. The multiplication by 1000
                // reads the field as seconds and passes milliseconds on.
                dealTime = Long.parseLong(deal.time);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            dealHolder.timeView.setText(DateFormatter.formatRelative(dealTime*1000,!isEn));
        } else {
            dealHolder.timeView.setVisibility(View.GONE);
        }

        String lastDay =  com.mb.library.utils.time.DateTimeUtil.getInterval(deal.expirationTime);
        // A non-null interval from the expiration time replaces the time label: lastDayView is
        // shown and timeView is hidden, even if it was just made visible.
        if (lastDay != null) {
            dealHolder.lastDayView.setVisibility(View.VISIBLE);
            dealHolder.lastDayView.setText("仅剩"+lastDay+"天");
            dealHolder.timeView.setVisibility(View.GONE);
        } else {
            dealHolder.lastDayView.setVisibility(View.GONE);
        }

        // Only the exact lowercase string "true" hides the comment area, unlike the
        // case-insensitive parse used for isExpired.
        boolean disabledComment = TextUtils.equals("true", deal.commentDisabled);
        if (disabledComment) {
            dealHolder.commentLayout.setVisibility(View.GONE);
        } else {
            dealHolder.commentLayout.setVisibility(View.VISIBLE);
        }

        dealHolder.commentNumView.setText(deal.nComment);

        String imgUrl = ImageUrlUtils.buildUrlWithSize(deal.imgUrl, 320 ,2);

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, dealHolder.iconView, imgUrl);

        dealHolder.goodNumView.setText(deal.favNums);

        // These three badges are hidden on every row of this list, whatever the deal holds.
        dealHolder.topTagView.setVisibility(View.GONE);
        dealHolder.exclusiveView.setVisibility(View.GONE);
        dealHolder.hotIconView.setVisibility(View.GONE);
    }

    private void onDealItemClick(int position, DealSummary deal, View view) {
        // A registered listener takes over the click; otherwise the deal detail page is opened
        // through DeepLinkRouter.
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick6(position, deal);
        } else {
            DeepLinkRouter.openDealDetailDefault(context, deal, null);
        }
    }

}
