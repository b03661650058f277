/*
 * Caches the views of a ticket selection row from listitem_sub_item_ticket_select: name, price,
 * tax, limit, stock and sold-out texts, a stepper widget, and a bottom divider. The holder is
 * built once per row and then rebound by an adapter through its public fields.
 */
package com.draleren.expressnews.viewholder.deal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.bigkoo.snappingstepper.SnappingStepper;

public class TicketSelectViewHolder extends RecyclerView.ViewHolder {
    /**
     * Typed as ViewGroup rather than View, so callers can add, remove or walk its children. The
     * generic lookup casts implicitly and throws ClassCastException if that id names a plain View.
     */
    public ViewGroup ticketSelectLayout;
    public View ticketInfo;
    public TextView nameText;
    public TextView priceText;
    public TextView taxText;
    public TextView limitText;
    public TextView stockText;
    public TextView soldOutText;
    public SnappingStepper stepper;
    public View bottomLine;

    public TicketSelectViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(
                R.layout.listitem_sub_item_ticket_select, parent, false));
    }

    public TicketSelectViewHolder(View itemView) {
        super(itemView);
        ticketSelectLayout = itemView.findViewById(R.id.ticket_select_layout);
        ticketInfo   = itemView.findViewById(R.id.item_ticket_info);
        priceText    = itemView.findViewById(R.id.item_price);
        taxText      = itemView.findViewById(R.id.item_tax);
        nameText     = itemView.findViewById(R.id.item_name);
        limitText    = itemView.findViewById(R.id.item_ticket_limit);
        stockText    = itemView.findViewById(R.id.item_ticket_stock);
        stepper      = itemView.findViewById(R.id.stepper_custom);
        soldOutText  = itemView.findViewById(R.id.item_sold_out);
        bottomLine   = itemView.findViewById(R.id.line_bottom);
    }
}
