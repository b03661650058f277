/*
 * Shows a list of strings as rows of a single view type, 17, each displaying the word. Tapping a
 * row sends its position and word to the base class's item listener through onItemClick6.
 * onCreateViewHolder builds SearchOnWordsViewHolder for type 17 and passes other types to the base
 * class, though getItemViewType returns only 17.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.SearchOnWordsViewHolder;

public class SearchOnWordsSubAdapter extends BaseSubAdapter<String> {

    public SearchOnWordsSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    private void onWordClick(int position, String word, View view) {
        // Does nothing when the base class has no listener set.
        if (onItemClickListener != null) onItemClickListener.onItemClick6(position, word);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // getItemViewType always returns 17, so this branch runs for every row.
        if (type == 17) {
            SearchOnWordsViewHolder searchOnWordsViewHolder = (SearchOnWordsViewHolder) holder;
            // The word is captured at bind time so the click reports the text that was displayed.
            String word = data.get(position);
            searchOnWordsViewHolder.itemName.setText(data.get(position));
            searchOnWordsViewHolder.itemView.setOnClickListener(v -> onWordClick(position, word, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 17:
                return new SearchOnWordsViewHolder(context, parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 17;
    }
}
