package com.draleren.expressnews.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.MNoScrollGridView;

import au.com.belvonor.android.R;

/**
 * A deal list row of an activity, subject, tag or local ad (home_deal_list_item_advertisement_layout):
 * its title line and the grid of its pictures.
 */
public class AdActivityViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public MNoScrollGridView gridView;

    public AdActivityViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.ad_text_title);
        gridView = itemView.findViewById(R.id.ad_mn_gridview);
    }
}
