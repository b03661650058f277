package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * One hot search word of the search index's grid: the word, with its "hot"/"new" mark drawn at its
 * end by the adapter.
 */
public class HotWordViewHolder extends RecyclerView.ViewHolder {

    public TextView wordText;

    public HotWordViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_search_hot_word, parent, false));
    }

    public HotWordViewHolder(View view) {
        super(view);
        wordText = view.findViewById(R.id.word_text);
    }
}
