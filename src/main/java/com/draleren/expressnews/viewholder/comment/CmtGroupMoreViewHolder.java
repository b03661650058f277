package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/** The "see all hot comments" row below a deal's hot comments; the adapter sets its text and tap. */
public class CmtGroupMoreViewHolder extends RecyclerView.ViewHolder {
    public View mainLayout;
    public TextView contentText;

    public CmtGroupMoreViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.comment_group_item_more, parent, false));
    }

    public CmtGroupMoreViewHolder(View itemView) {
        super(itemView);
        mainLayout = itemView.findViewById(R.id.main_layout);
        contentText = itemView.findViewById(R.id.item_content);
    }
}
