/*
 * Caches the main layout, content text and bottom line of a row from comment_related_item_footer,
 * using the same three view ids as the other related-row holder, so binding code can set them
 * alike.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class CmtRelatedMoreViewHolder extends RecyclerView.ViewHolder {
    public View mainLayout;
    public TextView contentText;
    public View bottomLine;

    public CmtRelatedMoreViewHolder(Context context, ViewGroup parent) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself and true
        // would hand back the parent rather than the new view.
        this(LayoutInflater.from(context).inflate(R.layout.comment_related_item_footer, parent, false));
    }

    public CmtRelatedMoreViewHolder(View itemView) {
        super(itemView);

        mainLayout   = itemView.findViewById(R.id.main_layout);
        contentText  = itemView.findViewById(R.id.item_content);
        bottomLine   = itemView.findViewById(R.id.item_bottom_line);
    }
}
