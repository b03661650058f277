/*
 * Holds the views of one message list row, looked up by id once so binding code can set them
 * directly through public fields.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class FixationViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public ImageView redDot;
    public ImageView moreButton;
    public TextView numText;
    public TextView titleText;
    public TextView messageText;
    public View divider;

    /**
     * Each lookup runs once at construction; an id missing from the inflated layout leaves its
     * field null.
     */
    public FixationViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.item_icon);
        redDot = itemView.findViewById(R.id.img_red);
        moreButton = itemView.findViewById(R.id.imgv_more);
        numText = itemView.findViewById(R.id.txt_num);
        titleText = itemView.findViewById(R.id.item_title);
        messageText = itemView.findViewById(R.id.item_msg);
        divider = itemView.findViewById(R.id.line);
    }
}
