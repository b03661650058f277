/*
 * Shows category children as a grid of tappable titled chips, capped at rowCount × columnCount
 * items. The column count starts from a resource integer. It sets the grid span in
 * onCreateLayoutHelper, the item cap in getItemCount and the row width that getPageCount counts
 * in. setData shuffles the list produced by ListUtils.deepCopyList when shuffleEnabled is true, so
 * the capped subset can differ on each call. Taps notify both onItemClickListener and
 * onItemClick2Listener. Subclasses can replace createChannelViewHolder and bindChannel.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.mb.library.ui.adapter.BaseSubAdapter;

import display.DensityUtil;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.util2.ListUtils;

import java.util.Collections;
import java.util.List;

public class RecommendChannelItemAdapter extends BaseSubAdapter<CategoryNode.CategoryChild> {

    /**
     * Together with columnCount this caps the item count; the defaults 2 and 4 allow 8 chips.
     */
    private int rowCount = 2;
    private int columnCount = 4;
    /**
     * Changed only through setExpanded, which rebinds every item when the value changes.
     */
    private boolean expanded;

    /**
     * Read only inside setData, so a subclass has to change it before data is set for it to take
     * effect.
     */
    protected boolean shuffleEnabled = true;

    public RecommendChannelItemAdapter(Context context) {
        super(context, null);
        // The resource integer overrides the default of 4 columns as soon as the adapter is built.
        int defaultColumn = context.getResources().getInteger(R.integer.shopping_guide_default_category_column);
        setColumnCount(defaultColumn);
    }

    /**
     * Each listener fires only when set; the second one also receives the tapped chip's root view.
     */
    private void onChannelClick(int position, CategoryNode.CategoryChild child, ChannelViewHolder holder, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, child);
        }
        if (onItemClick2Listener != null) {
            onItemClick2Listener.onItemClick2(position, child, holder.itemView);
        }
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // The span count is read from columnCount when this runs; a later setColumnCount changes
        // the cap and page count but not a helper already built.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(columnCount);
        layoutHelper.setGap(DensityUtil.dp2px(8));
        layoutHelper.setMarginBottom(DensityUtil.dp2px(1));
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }
        int count = data != null ? data.size() : 0;
        // The cap applies only when both row and column counts are positive, so rowCount 0 means
        // no limit; for example 11 children in 2 rows of 4 show 8.
        if (count > 0 && rowCount > 0 && columnCount > 0) {
            int max = rowCount * columnCount;
            if (count > max) {
                count = max;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every chip uses the single view type 1.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            bindChannel(holder, position);
        }
    }

    // Hook for subclasses; does nothing by default
    public void bindExtraView(View view) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return createChannelViewHolder(parent);
        }  else {
            View itemLayout = new View(context);
            itemLayout.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(itemLayout) {
            };
        }
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public void setData(List<CategoryNode.CategoryChild> data) {
        // The shuffle runs on the list ListUtils.deepCopyList returns, not on the argument itself;
        // a null list passes straight to super.
        if (data != null && shuffleEnabled) {
            List<CategoryNode.CategoryChild> copy = ListUtils.deepCopyList(data);
            Collections.shuffle(copy);
            data = copy;
        }
        super.setData(data);
    }

    protected void bindChannel(RecyclerView.ViewHolder holder, int position) {
        final CategoryNode.CategoryChild item = data.get(position);
        // A null child or one with an empty name is hidden with GONE; a recycled chip is made
        // VISIBLE again otherwise.
        if (item != null && !TextUtils.isEmpty(item.getName())) {
            holder.itemView.setVisibility(View.VISIBLE);
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            channelHolder.checkedTitle.setText(item.getName());
            channelHolder.itemView.setOnClickListener(v -> onChannelClick(position, item, channelHolder, v));
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * bindChannel casts to ChannelViewHolder, so an override that returns another holder type also
     * needs its own bindChannel.
     */
    protected RecyclerView.ViewHolder createChannelViewHolder(ViewGroup parent) {
        return new ChannelViewHolder(context, parent);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Setting the same value again returns early and skips the full notifyDataSetChanged.
        if (expanded == this.expanded) {
            return;
        }
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public int getPageCount() {
        // Ceiling division into rows of columnCount, e.g. 7 chips in 4 columns give 1 full row
        // plus 1 partial = 2; a columnCount of 0 throws ArithmeticException.
        int count = getItemCount();
        int pageCount = count / columnCount;
        if (count % columnCount > 0) {
            return pageCount + 1;
        }
        return pageCount;
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckedTextView checkedTitle;
        public AppCompatTextView flagView;
        public ImageView iconView;

        public ChannelViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.recommend_channel_child_item, parent, false));
        }

        public ChannelViewHolder(View itemView) {
            super(itemView);
            checkedTitle = itemView.findViewById(androidx.media.R.id.title);
            flagView = itemView.findViewById(R.id.title_flag);
            iconView = itemView.findViewById(R.id.title_layout);
        }
    }

}
