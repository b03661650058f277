package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * The footer of a comment list that has no comments yet; tapping it starts the first one.
 */
public class CmtFooterEmptyViewHolder extends RecyclerView.ViewHolder {

    public CmtFooterEmptyViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.comment_footer_empty, parent, false));
    }
}
