package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.ImageUrlUtils;
import app.image2.GlideImageUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexKeywordInfo;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.TitleViewHolder;
import com.draleren.expressnews.viewholder.tag.ItemTagViewHolder;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.HotTopic;

import java.util.Random;

/**
 * Section with an optional topic title row followed by one row per keyword; view type 5 is the
 * title and 6 is a keyword.
 */
public class HotTopicSubAdapter extends BaseSubAdapter<PribeNexKeywordInfo> {

    public HotTopic topic;
    protected boolean randomCover = true;

    public HotTopicSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    private void onTopicClick(View view) {
        if (this.onItemClickListener != null) {
            // Position -1 marks a click on the topic title, not on a keyword.
            this.onItemClickListener.onItemClick6(-1, topic);
        }
    }

    private void onKeywordClick(int position, PribeNexKeywordInfo keyword, View view) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick6(position, keyword);
        }
    }

    @Override
    public int getItemCount() {
        int ret = 0;
        if (topic != null) {
            ret += 1;
        }
        if (data != null) {
            ret += data.size();
        }
        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 5) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            if (topic != null) {
                viewHolder.titleText.setText(topic.getName());
            } else {
                viewHolder.titleText.setText("");
            }
            viewHolder.moreView.setOnClickListener(view -> onTopicClick(view));
        } else if (type == 6) {
            ItemTagViewHolder viewHolder = (ItemTagViewHolder) holder;
            // Shifts past the title row when a topic is set, so keyword indexes start at 0 in
            // data.
            final int realPos = position - (topic != null ? 1 : 0);
            final PribeNexKeywordInfo keywordInfo = data.get(realPos);
            viewHolder.keywordText.setText(keywordInfo.getKeyword());
            String url = null;
            // getImages() must not be null here. With randomCover on, each bind picks a random
            // image, so the cover can change whenever the row is rebound.
            if (keywordInfo.getImages().size() > 0) {
                int randomPos = 0;
                if (randomCover) {
                    randomPos = new Random().nextInt(keywordInfo.getImages().size());
                }
                url = ImageUrlUtils.buildUrlWithSize(keywordInfo.getImages().get(randomPos), 320, 1);
            }
            // With no images the url stays null and the placeholder is shown.
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.coverImage, url);
            viewHolder.itemView.setOnClickListener(v -> onKeywordClick(realPos, keywordInfo, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new TitleViewHolder(this.context, parent);
        } else if (viewType == 6) {
            return new ItemTagViewHolder(this.context, parent);
        }
        // Unknown view types fall back to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // the topic title, when present, occupies the first row
        if (topic != null && position == 0) {
            return 5;
        }
        return 6;
    }
}
