/*
 * Renders a list of purchasable ticket types, optionally preceded by one header view, as a vlayout
 * sub-adapter. getItemCount, getItemViewType and onBindViewHolder share one offset rule: when
 * headerView is set it takes adapter position 0, and each data index is the adapter position minus
 * one. bindTicket fills a row from a ProductDetail and routes the buy button to onBuyClick and the
 * row to onTicketItemClick, which report to listeners inherited from BaseSubAdapter. onBuyClick
 * logs analytics when a source is set, then checks the ticket state before any purchase listener
 * runs.
 */
package com.draleren.expressnews.local.detail;

import app.toast.ToastUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductDetail;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.draleren.expressnews.viewholder.deal.TicketViewHolder;

public class TicketSubAdapter extends BaseSubAdapter<ProductDetail> {

    /**
     * Empty by default, which suppresses the buy-click analytics event in onBuyClick; a non-empty
     * value is sent as the event source.
     */
    private String analyticsSource = "";
    /**
     * When non-null, shifts every data row down by one position; setHeaderView only stores it, so
     * counts and positions follow only on the next refresh.
     */
    private View headerView;

    public void setAnalyticsSource(String analyticsSource) {
        this.analyticsSource = analyticsSource;
    }

    public TicketSubAdapter(Context context, LayoutHelper mSpan) {
        super(context, mSpan);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 27:
                // Maps adapter position to data index: with a header, position 3 reads
                // data.get(2). The header type 20 needs no binding, so it has no case here.
                int dataPosition = position - (headerView == null ? 0 : 1);
                bindTicket((TicketViewHolder) holder, data.get(dataPosition), dataPosition);
                break;
        }
    }

    // 20: header view, 27: ticket item
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0)
            return 20;
        return 27;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 27:
                return new TicketViewHolder(context, parent);
            case 20:
                // The header holder wraps the stored headerView itself instead of inflating a
                // layout.
                return new BaseSubViewHolder(headerView);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // hidden, inherited from BaseSubAdapter, collapses the whole section including the header.
        if (hidden)
            return 0;
        // The header is counted even when data is null, so a header-only section still shows one
        // row.
        int size = headerView == null ? 0 : 1;
        if (data != null)
            size += data.size();
        return size;
    }

    /**
     * position is the data index, not the adapter position, so both listeners receive indexes into
     * data.
     */
    private void bindTicket(TicketViewHolder holder, final ProductDetail item, final int position) {
        if (item != null) {
            holder.nameText.setText(item.getName());
            holder.descText.setText(item.getDescription());
            if (item.getShowDesc() == 1) {
                holder.descText.setVisibility(View.VISIBLE);
            } else {
                holder.descText.setVisibility(View.GONE);
            }

            // 未产出 产品 信息 不展示限量描述
            holder.limitText.setText("限量xx张");
            holder.limitText.setVisibility(View.GONE);
            holder.buyText.setText(item.getPriceDesc());
            holder.buyText.setEnabled(true);

            // Low-stock threshold: 20% of total, capped at 50, truncated to an int. Total 30 gives
            // 6, total 400 gives 50, and total 3 gives 0, so the remaining-count label can then
            // never appear.
            int r = new Double(Math.min(item.getTotal() * 0.2f, 50f)).intValue();
            // Stock 0 shows the sold-out string, stock from 1 up to the threshold shows the
            // remaining count with its unit, and larger or negative stock hides the label.
            if (item.getStock() == 0) {
                holder.stockText.setVisibility(View.VISIBLE);
                holder.stockText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));
            } else if (item.getStock() > 0 && item.getStock() <= r) {
                holder.stockText.setVisibility(View.VISIBLE);
                holder.stockText.setText("余票" + item.getStock() + item.getUnit());
            } else {
                holder.stockText.setVisibility(View.GONE);
            }

            // State is applied after stock, so a sold_out state forces the sold-out label even
            // when stock is above zero. Only an active ticket with positive stock gets the normal
            // buy background; every other combination, including unknown states, is gray.
            if ("sold_out".equals(item.getState())) {
                holder.buyText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
                holder.stockText.setVisibility(View.VISIBLE);
                holder.stockText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));
            } else if ("active".equals(item.getState())) {
                if (item.getStock() > 0) {
                    holder.buyText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_selector);
                } else {
                    holder.buyText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
                }
            } else if ("sold_out".equals(item.getState()) || "not_started".equals(item.getState()) || "dead".equals(item.getState())) {
                holder.buyText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
            } else {
                holder.buyText.setBackgroundResource(R.drawable.bg_list_item_ticket_buy_gray_selector);
            }

            // Listeners are reattached on every bind so a recycled holder always points at the
            // current item and index.
            holder.buyText.setOnClickListener(view -> {
                onBuyClick(item, position, view);
            });

            holder.itemView.setOnClickListener(view -> {
                onTicketItemClick(position, item, view);
            });
        } else {
            // A null item clears and disables the buy button and drops both listeners, so a
            // recycled row cannot act on its previous ticket.
            holder.buyText.setText("");
            holder.buyText.setEnabled(false);
            holder.buyText.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    private void onBuyClick(ProductDetail item, int position, View view) {
        // The event is logged before the state check, so it fires even when the click ends in a
        // toast.
        if (!TextUtils.isEmpty(analyticsSource)) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.source = analyticsSource;
            AnalyticsTracker.instance.trackActionWithDimensions(
                    "local-event",
                    context.getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Price),
                    null,
                    analyticsEvent);
        }

        // Only an active ticket with stock other than zero reaches onItemClick2Listener; sold_out,
        // not_started and dead each show a toast, and any other state does nothing further.
        if ("sold_out".equals(item.getState())) {
            ToastUtils.showBottomCustomToast("该票种已售完");
        } else if ("active".equals(item.getState())) {
            if (item.getStock() == 0) {
                ToastUtils.showBottomCustomToast("该票种已售完");
            } else {
                if (onItemClick2Listener != null) {
                    onItemClick2Listener.onItemClick2(position, item, view);
                }
            }
        } else if ("not_started".equals(item.getState())) {
            ToastUtils.showBottomCustomToast("该票种未开始售卖");
        } else if ("dead".equals(item.getState())) {
            ToastUtils.showBottomCustomToast("该票种售卖已结束");
        }
    }

    private void onTicketItemClick(int position, ProductDetail item, View view) {
        // Row clicks skip the state checks and go straight to onItemClickListener when one is set.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, item);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }
}
