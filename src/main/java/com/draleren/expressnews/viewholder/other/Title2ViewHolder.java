/*
 * Holds a sub-list title row from listitem_sub_child_title_item: the title layout and title text,
 * a top margin view, and a refresh text and refresh layout, all found once when the holder is
 * built.
 */
package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class Title2ViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup titleLayout;
    public TextView titleText;
    public View topMargin;
    public TextView refreshText;
    public View refreshLayout;

    /**
     * LayoutInflater.from(context) applies that context's theme and resources. The parent only
     * supplies layout params, since attachToRoot is false.
     */
    public Title2ViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_child_title_item, parent, false));
    }

    public Title2ViewHolder(View itemView) {
        super(itemView);
        titleLayout = itemView.findViewById(R.id.item_title_layout);
        titleText   = itemView.findViewById(R.id.item_title);
        topMargin   = itemView.findViewById(R.id.top_margin);
        refreshText   = itemView.findViewById(R.id.tv_hot_word_refresh);
        refreshLayout   = itemView.findViewById(R.id.ll_hot_word_refresh);
    }
}
