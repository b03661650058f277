/*
 * Grid adapter for the hot-activities page, built on HotTopicSubAdapter. It adds view type 6, a
 * grid cell showing the keyword, a formatted view count and a prize marker, and leaves every other
 * type to the parent. Binding always runs the parent first, then fills type-6 cells from the data
 * list.
 */
package com.draleren.expressnews.pribenex.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.pribenex.main.explore.HotTopicSubAdapter;
import com.draleren.expressnews.viewholder.tag.ItemTagViewHolder;

import app.crypto.CountFormatter;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexKeywordInfo;

/**
 * 用于热门活动页面
 */
public class TopicListAdapterV2 extends HotTopicSubAdapter {


    public TopicListAdapterV2(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);

        this.randomCover = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.topic_grid_list_item,
                    parent, false);
            return new TopicGridViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds every position, including type-6 cells, before the grid-specific fields
        // below are set.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) != 6) {
            return ;
        }

        final TopicGridViewHolder tagViewHolder = (TopicGridViewHolder) holder;
        // A non-null topic takes the first position, so data indexes shift by one. For example,
        // with a topic, position 3 reads data[2]; without one, it reads data[3].
        int relativeIndex = position - (this.topic != null? 1 : 0);
        PribeNexKeywordInfo tag = this.data.get(relativeIndex);
        tagViewHolder.keywordText.setText(tag.getKeyword());


        // The raw view count is passed through CountFormatter.formatCount before display.
        tagViewHolder.viewedText.setText(CountFormatter.formatCount(tag.getViewNum()));

        boolean hasPrize = tag.isHasPrize();
        // GONE rather than INVISIBLE, so cells without a prize reserve no space for the marker.
        tagViewHolder.prizeView.setVisibility(hasPrize? View.VISIBLE : View.GONE);
    }

    /**
     * Adds the view-count text and the prize marker to the fields ItemTagViewHolder already binds.
     */
    private static class TopicGridViewHolder extends ItemTagViewHolder {
        public TextView viewedText;
        public View prizeView;

        public TopicGridViewHolder(View item) {
            super(item);

            viewedText = item.findViewById(R.id.item_viewed);
            prizeView = item.findViewById(R.id.has_prize);
        }
    }
}
