/*
 * Holds the name, description, limit, buy and stock text views of a ticket row inflated from
 * listitem_sub_item_ticket. All five are found once in the constructor, so binding reads the
 * fields instead of searching the row again.
 */
package com.draleren.expressnews.viewholder.deal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class TicketViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView descText;
    public TextView limitText;
    public TextView buyText;
    public TextView stockText;

    /**
     * Inflates with attachToRoot false, because true would return the parent rather than the new
     * row.
     */
    public TicketViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_item_ticket, parent, false));
    }

    public TicketViewHolder(View itemView) {
        super(itemView);

        nameText    = itemView.findViewById(R.id.item_ticket_name);
        descText    = itemView.findViewById(R.id.item_ticket_desc);
        limitText   = itemView.findViewById(R.id.item_ticket_limit);
        buyText     = itemView.findViewById(R.id.item_ticket_buy);
        stockText   = itemView.findViewById(R.id.item_ticket_stock);
    }
}
