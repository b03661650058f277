package com.draleren.expressnews.local.payment.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The plain holder of the payment lists: rows that bind straight on itemView, and the base of the
 * adapters' own holders.
 */
public class MainViewHolder extends RecyclerView.ViewHolder {

    public MainViewHolder(View itemView) {
        super(itemView);
    }
}
