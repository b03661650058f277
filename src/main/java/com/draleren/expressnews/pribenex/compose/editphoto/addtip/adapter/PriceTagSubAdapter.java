/*
 * Lists PriceUnit entries, one row each with a logo and a title, and no rows while hidden or while
 * data is null. Each bind captures the row's PriceUnit and position in a click handler that
 * reports them to whichever base-class listeners are set.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CircleImageView;

import app.ad.model.PriceUnit;
import app.image2.GlideImageUtils;

/**
 * 价格适配器
 */
public class PriceTagSubAdapter extends BaseSubAdapter<PriceUnit> {

    private LayoutInflater inflater;

    public PriceTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        // Created once and reused for every row that onCreateViewHolder inflates.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }

        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // price tag row
        return 57;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_price_tag, parent, false);
        return new PriceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PriceViewHolder priceHolder = (PriceViewHolder) holder;
        PriceUnit price = data.get(position);
        // The PriceUnit is captured at bind time, so a click reports the item this holder last
        // showed rather than one read from the view tag.
        priceHolder.itemView.setOnClickListener(v -> onItemClick(position, price, priceHolder, v));

        // deal_placeholder is the default drawable for every price row.
        bindPrice(price.getLogoUrl(), price.getTitle(), R.drawable.deal_placeholder,priceHolder);
    }

    /**
     * Either listener may be null; the first gets the position and price, the second also gets the
     * row view.
     */
    private void onItemClick(int position, PriceUnit price, PriceViewHolder priceHolder, View v) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick6(position, price);
        }
        if (this.onItemClick2Listener != null) {
            this.onItemClick2Listener.onItemClick2(position, price, priceHolder.itemView);
        }
    }

    private void bindPrice(String logoUrl, String title, @DrawableRes int resId, PriceViewHolder priceHolder){
        // Unlike HotTagSubAdapter.bindItem, the logo URL is passed on without resizing.
        GlideImageUtils.displayForContext(context, resId, priceHolder.icon,logoUrl);
        priceHolder.title.setText(title);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter; title and icon
     * are looked up in the item_price_tag layout.
     */
    class PriceViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CircleImageView icon;

        public PriceViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt_price);
            this.icon = itemView.findViewById(R.id.img_price);
        }
    }

}
