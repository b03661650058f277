/*
 * Shows a list of draft items, each with a title, cover image, source label and relative update
 * time. The adapter supplies the layout and holder, then fills each row from its draft. Row click
 * and long-click are forwarded by position to the listeners held by the base adapter.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import app.history.model.UgcDraft;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.more.set.SharedSettings;

import app.format.DateFormatter;

import java.util.ArrayList;

import app.image2.GlideImageUtils;

public class PribeNexDraftAdapter extends BaseRecyclerAdapter<UgcDraft> {

    public PribeNexDraftAdapter(Context context, ArrayList<UgcDraft> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.pribenex_draft_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View v) {
        return new DraftViewHolder(v);
    }

    /**
     * Holders are recycled, so a null entry hides the row and a real entry must set it VISIBLE
     * again. Otherwise a row hidden earlier would stay hidden when reused.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int dataItemIndex) {
        UgcDraft draft = data.get(dataItemIndex);
        if (draft == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);
        DraftViewHolder itemHolder = (DraftViewHolder) holder;
        bindItem(itemHolder, draft);

        // The lambdas capture the index at bind time, so a reused holder gets fresh listeners with
        // its new position on every bind.
        itemHolder.mainView.setOnClickListener(v -> dispatchItemClick(dataItemIndex, v));
        itemHolder.mainView.setOnLongClickListener(v -> dispatchItemLongClick(dataItemIndex, v));
    }

    /**
     * A non-empty title is drawn in black. Otherwise a "post" falls back to its trimmed subtitle.
     * If that is still null or empty, a fixed placeholder is used, and any fallback title is drawn
     * in gray.
     */
    private void bindItem(DraftViewHolder holder, UgcDraft itemData) {
        String title = itemData.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.dm_black));
        } else {
            if ("post".equals(itemData.getDataType())) {
                title = itemData.getSubtitle();
                if (title != null) {
                    title = title.trim();
                }
            }
            if (TextUtils.isEmpty(title)) {
                title = "无标题";
            }
            holder.titleView.setTextColor(context.getResources().getColor(R.color.dm_gray));
        }
        holder.titleView.setText(title);

        GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.imageView, itemData.getImage());

        // A "guide" with platform 0 gets the PC long-article label, and a guide on any other
        // platform gets the App long-article label. Every other data type gets the App post label.
        String from = itemData.getDataType().equals("guide") ? (itemData.getPlatform() == 0 ? "PC长文章" : "App长文章") : "App晒货";
        holder.fromView.setText(from);

        // The relative time format depends on the channel setting read from the application
        // context.
        holder.timeView.setText(DateFormatter.formatRelative(itemData.getUpdateTime(), SharedSettings.isChannelCh(context.getApplicationContext())));
    }

    /**
     * Caches the row's views once per holder so binding does not repeat findViewById.
     */
    static class DraftViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final View mainView;
        final TextView titleView;
        final ImageView imageView;
        final TextView fromView;
        final TextView timeView;
        final TextView typeView;

        DraftViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mainView = rootView.findViewById(R.id.draft_main_view);
            titleView = rootView.findViewById(R.id.draft_title);
            timeView = rootView.findViewById(R.id.draft_time);
            imageView = rootView.findViewById(R.id.draft_img);
            fromView = rootView.findViewById(R.id.draft_from);
            typeView = rootView.findViewById(R.id.draft_type);
        }
    }

    /**
     * The position is passed as both the position and the id. The parent and view arguments are
     * null, so listeners must rely only on the position.
     */
    private void dispatchItemClick(int position, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, null, position, position);
        }
    }

    /**
     * Returns true even with no listener, which consumes the long press so a normal click does not
     * follow it.
     */
    private boolean dispatchItemLongClick(int position, View view) {
        if (onLongClickListener != null) {
            onLongClickListener.onItemLongClick(null, null, position, position);
        }
        return true;
    }
}
