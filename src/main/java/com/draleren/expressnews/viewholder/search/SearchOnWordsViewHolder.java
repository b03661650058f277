/*
 * Holds the views of one search-suggestion row: a prefix icon, the suggestion text and a separator
 * line. When built from a context and parent, it inflates listitem_sub_search_on_words_item first.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class SearchOnWordsViewHolder extends RecyclerView.ViewHolder {

    public ImageView prefixIcon;
    public TextView itemName;
    public View itemLine;

    public SearchOnWordsViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_search_on_words_item, parent, false));
    }

    public SearchOnWordsViewHolder(View view) {
        super(view);
        prefixIcon = view.findViewById(R.id.ivSuggestionPrefix);
        // Every holder gets the same prefix drawable at construction; a layout without
        // ivSuggestionPrefix throws a NullPointerException at this call.
        prefixIcon.setImageResource(R.drawable.suggestion_prefix_search_icon);
        itemName = view.findViewById(R.id.item_name);
        itemLine = view.findViewById(R.id.item_line);
    }
}
