package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * The footer of a comment list that shows only its first page: a link to all the comments.
 */
public class CmtFooterMoreViewHolder extends RecyclerView.ViewHolder {
    public TextView footerText;

    public CmtFooterMoreViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.comment_footer_more, parent, false));
    }

    public CmtFooterMoreViewHolder(View itemView) {
        super(itemView);
        footerText = itemView.findViewById(R.id.footer_text);
    }
}
