/*
 * Inflates the comment_group_item_all layout into its parent and keeps handles to its root
 * container and its text, so the adapter can fill and wire the row without looking the views up
 * again.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/** The "all comments" heading row of a comment list; the adapter sets its tap. */
public class CmtDetailGroupAllViewHolder extends RecyclerView.ViewHolder {
    public View mainLayout;
    public TextView contentText;

    public CmtDetailGroupAllViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's own params are applied.
        this(LayoutInflater.from(context).inflate(R.layout.comment_group_item_all, parent, false));
    }

    public CmtDetailGroupAllViewHolder(View itemView) {
        super(itemView);
        // A layout without either id leaves that field null.
        mainLayout = itemView.findViewById(R.id.main_layout);
        contentText = itemView.findViewById(R.id.item_content);
    }
}
