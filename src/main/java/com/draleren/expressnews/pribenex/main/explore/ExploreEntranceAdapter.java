/*
 * Binds activity entries, each an ActivityInfo2, into horizontal cards. Each card shows a cover
 * image, a keyword title, a hot-activity mask and a prize tag. The items come from the data list
 * held by BaseRecyclerAdapter. A tap on a card is passed, with its position and entry, to the
 * optional trackListener.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ActivityInfo2;

import app.callback.ValueSelectListener;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class ExploreEntranceAdapter extends BaseRecyclerAdapter<ActivityInfo2> {


    private final Context context;
    /**
     * Optional; while it is null, taps on cards do nothing.
     */
    protected ValueSelectListener trackListener;

    public ExploreEntranceAdapter(Context c, ArrayList<ActivityInfo2> datas) {
        super(c, datas);
        this.context = c;
    }

    /**
     * The clicked view is not used; only the position and the entry reach the listener.
     */
    private void onItemClick(int position, ActivityInfo2 data, View view) {
        if (trackListener != null) {
            trackListener.onValueSelected(position, data);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ActivityInfo2 data = this.data.get(position);
        // A null entry hides its card and returns before any image, text or listener is set.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        String url = null;
        ExploreEntranceViewHolder viewHolder = (ExploreEntranceViewHolder) holder;

        // Only the first image is used, resized through buildUrlWithSize. With no images, an empty
        // url is passed along with the placeholder resource.
        if (data.getImages() != null && data.getImages().size() > 0) {
            final String imageUrl = data.getImages().get(0);
            url = ImageUrlUtils.buildUrlWithSize(imageUrl, 320, 1);
        } else {
            url = "";
        }
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.iconView, url);
        viewHolder.titleView.setText(data.getKeyword());

        // The lambda captures the position as of this bind and reports that value when tapped.
        holder.itemView.setOnClickListener(view -> onItemClick(position, data, view));

        // Comparing from the constant side means a null type hides the mask instead of throwing.
        int hotVisibility = "HOT_ACTIVITY".equals(data.getType()) ? View.VISIBLE : View.GONE;
        viewHolder.maskView.setVisibility(hotVisibility);
        viewHolder.maskTextView.setVisibility(hotVisibility);

        // Both branches set the visibility, so a recycled card does not keep the prize tag of a
        // previous entry.
        if (data.isHasPrize()) {
            viewHolder.tagPrizeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagPrizeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_post_activity;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ExploreEntranceViewHolder(view);
    }

    public void setTrackListener(ValueSelectListener listener) {
        trackListener = listener;
    }

    private static class ExploreEntranceViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final ImageView tagPrizeView;
        private final TextView titleView;
        private final View maskView;
        private final View maskTextView;

        public ExploreEntranceViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            maskView = itemView.findViewById(R.id.mask);
            maskTextView = itemView.findViewById(R.id.mask_text);
            tagPrizeView = itemView.findViewById(R.id.tag_prize);
        }
    }
}
