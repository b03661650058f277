/*
 * Caches the main layout, content text and bottom line of a row inflated from
 * comment_related_item_all, so an adapter finds them once and then binds through the public
 * fields.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class CmtDetailRelatedAllViewHolder extends RecyclerView.ViewHolder {
    public View mainLayout;
    public TextView contentText;
    public View bottomLine;

    public CmtDetailRelatedAllViewHolder(Context context, ViewGroup parent) {
        // Passing parent gives the new row its layout params, and false leaves attaching to
        // RecyclerView, since true would return the parent instead of the row.
        this(LayoutInflater.from(context).inflate(R.layout.comment_related_item_all, parent, false));
    }

    public CmtDetailRelatedAllViewHolder(View itemView) {
        super(itemView);

        mainLayout   = itemView.findViewById(R.id.main_layout);
        contentText  = itemView.findViewById(R.id.item_content);
        bottomLine   = itemView.findViewById(R.id.item_bottom_line);
    }

}
