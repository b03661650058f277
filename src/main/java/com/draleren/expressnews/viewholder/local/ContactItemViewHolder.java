/*
 * Holds a contact list row from list_item_contact: a logo image, info, number and tips texts, and
 * a middle and a bottom divider line, all found once in the constructor.
 */
package com.draleren.expressnews.viewholder.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class ContactItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView logo;
    public TextView infoText;
    public TextView numberText;
    public TextView tipsText;
    public View middleLine;
    public View bottomLine;

    public ContactItemViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.list_item_contact, parent, false));
    }

    /**
     * Use this constructor for a row inflated elsewhere. Each field is null if its id is absent,
     * because findViewById returns null instead of throwing.
     */
    public ContactItemViewHolder(View itemView) {
        super(itemView);

        logo = itemView.findViewById(R.id.item_cs_logo);
        infoText = itemView.findViewById(R.id.item_cs_info);
        numberText = itemView.findViewById(R.id.item_number);
        tipsText = itemView.findViewById(R.id.item_tips);
        middleLine = itemView.findViewById(R.id.item_line_middle);
        bottomLine = itemView.findViewById(R.id.item_line_bottom);
    }
}
