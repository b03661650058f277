/*
 * Feeds a RecyclerView section with an optional title row followed by one row per ContentItem.
 * getItemViewType returns 5 for position 0 when headerTag is set and 6 for every other position.
 * getItemCount and onBindViewHolder both shift by one for the header, so positions map back onto
 * data indexes. Content rows show the keyword and a cover picked at random from the item's images
 * on every bind. Clicks go to the inherited listener's onItemClick6, with index -1 and the
 * TagGroup for the header.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.TitleViewHolder;
import com.draleren.expressnews.viewholder.tag.ItemTagViewHolder;

import model.ContentItem;
import app.model4.TagGroup;

import java.util.Random;

public class TagSubAdapter extends BaseSubAdapter<ContentItem> {
    /**
     * Public and read on every count, type and bind call, so setting or clearing it shifts every
     * row's position.
     */
    public TagGroup headerTag;

    protected TagSubAdapter() {
        super(null, null);
    }

    @Override
    public int getItemCount() {
        // With a header and three items the count is 1 + 3 = 4; with neither it is 0.
        int count = 0;
        if (headerTag != null) {
            count += 1;
        }

        if (data != null) {
            count += data.size();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        int type = getItemViewType(i);
        // Type 5 occurs only at position 0 with a header; type 6 is every other position.
        if (type == 5) {
            TitleViewHolder titleVh = (TitleViewHolder) holder;
            if (headerTag != null) {
                titleVh.titleText.setText(headerTag.getTitle());
            } else {
                titleVh.titleText.setText("");
            }
            titleVh.moreView.setOnClickListener(view -> onHeaderClick(view));
        } else if (type == 6) {
            ItemTagViewHolder vh = (ItemTagViewHolder) holder;
            // Removes the header offset; e.g. with a header, position 3 reads data index 2.
            int index = i - (headerTag != null ? 1 : 0);
            ContentItem item = data.get(index);
            vh.keywordText.setText(item.getKeyword());
            String url = null;
            if (item.getImages().size() > 0) {
                // A new random pick on each bind means a rebound row may show a different cover;
                // with no images the URL stays null and GlideImageUtils is passed the
                // dealmoonshow_d drawable.
                int random = (new Random()).nextInt(item.getImages().size());
                url = ImageUrlUtils.buildUrlForSize(item.getImages().get(random), 320, 1);
            }
            GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, vh.coverImage, url);
            // The captured index is the data index, not the adapter position.
            vh.itemView.setOnClickListener(view -> onContentClick(index, item, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 5) {
            TitleViewHolder viewHolder = new TitleViewHolder(context, parent);
            return viewHolder;
        }

        if (viewType == 6) {
            ItemTagViewHolder viewHolder = new ItemTagViewHolder(context, parent);
            return viewHolder;
        }

        // Types other than 5 and 6 are left to the base class.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int i) {
        if (headerTag != null && i == 0) {
            return 5;
        }
        return 6;
    }

    private void onContentClick(int index, ContentItem item, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(index, item);
        }
    }

    private void onHeaderClick(View v) {
        if (onItemClickListener != null) {
            // -1 marks the header, since content clicks always pass an index of 0 or more.
            onItemClickListener.onItemClick6(-1, headerTag);
        }
    }
}
