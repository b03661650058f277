/*
 * Reuses SearchAddressAdapter for location results on the detail screen, with images enabled from
 * construction onward. It replaces the holders for two view types and takes every other type from
 * the parent. The title gets 15dp margins on top and at the sides and 4dp below. The location row
 * is built from the same row layout the tag list uses, and its icon is given a solid background.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;

import display.DensityUtil;

class LocationSearchAdapter extends SearchAddressAdapter {

    public LocationSearchAdapter(Context context, LayoutHelper layoutHelper, boolean optionalShow) {
        super(context, layoutHelper, optionalShow);
        // Runs after the parent constructor, so this value wins over any image setting made while
        // the parent was being constructed.
        setImagesDisabled(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 24: 标题，302: 位置条目
        if (viewType == 24) {
            RecyclerView.ViewHolder viewHolder = new TitleViewHolder(context, parent);
            ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                marginLp.topMargin = DensityUtil.dp(15);
                marginLp.leftMargin = DensityUtil.dp(15);
                marginLp.rightMargin = DensityUtil.dp(15);
                marginLp.bottomMargin = DensityUtil.dp(4);
                viewHolder.itemView.setLayoutParams(marginLp);
            }
            return viewHolder;
        } else if (viewType == 302) {
            LocationViewHolder locationViewHolder = new LocationViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_sub_mention_item, parent, false));
            // The background is set once at creation, so a recycled holder keeps it across later
            // binds.
            locationViewHolder.iconView.setBackgroundColor(0xFFF3F3F3);
            return locationViewHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
