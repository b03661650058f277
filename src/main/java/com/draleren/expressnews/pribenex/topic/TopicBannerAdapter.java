/*
 * Banner section for the topic list, built on BannerAdapter. The short constructor sizes the
 * banner to full width and a fixed-ratio height and passes those params to the full constructor.
 * onCreateViewHolder inflates a topic-specific pager item layout for view type 3 and leaves every
 * other view type to the parent.
 */
package com.draleren.expressnews.pribenex.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.draleren.expressnews.banner.BannerAdapter;

public class TopicBannerAdapter extends BannerAdapter {

    public TopicBannerAdapter(Context context, LayoutHelper layoutHelper, int count) {
        // Width fills the parent; height keeps a 1440:500 ratio of the short screen side, e.g.
        // a 1080 px side gives round(1080 * 500 / 1440) = 375 px.
        this(context, layoutHelper, count,new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(1.0f * App.screenShortSide * 500/1440)));
    }

    /**
     * Callers that need a different banner height pass their own layout params here instead of
     * using the screen-ratio default.
     */
    public TopicBannerAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 is the only view type handled here; the list fragment's shared pool keeps up to
        // four recycled holders of this type.
        if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.topic_ultraviewpager_item, parent, false);
            return new BannerItemViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

}
