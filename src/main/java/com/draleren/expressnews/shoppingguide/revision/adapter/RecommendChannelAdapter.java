/*
 * Lists up to eight recommended categories, optionally preceded by a title row built from a
 * MenuItem header. With a header set, position 0 is the title (303) and the other positions are
 * categories (304) read from data at position minus one; without a header, every position is a
 * category. Each category row hands its CategoryNode to a RecommendChannelItemLayout. A tap on a
 * child there logs an analytics click and opens GeneralChannelActivity for that category and child
 * id.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.view.RecommendChannelItemLayout;

import app.image2.GlideImageUtils;
import app.ad.model.MenuItem;

import java.util.List;

public class RecommendChannelAdapter extends BaseSubAdapter<CategoryNode> {

    /**
     * Its presence adds one row and shifts every category index by one; setHeader only stores it
     * and does not notify the adapter.
     */
    private MenuItem header;

    public RecommendChannelAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, List<CategoryNode> data) {
        super(context, layoutHelper);
        setData(data);
    }

    private void bindTitle(HotTagSubAdapter.TitleViewHolder holder) {
        if (header != null) {
            MenuItem item = header;
            // extra is used as the icon image URL and cast to String, so a non-String extra throws
            // ClassCastException here.
            if (item.extra != null) {
                holder.icon.setVisibility(View.VISIBLE);
                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.icon, (String) item.extra);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.title.setText(item.text);
        } else {
            // With no header, the title text is cleared, along with any compound drawables left
            // from an earlier bind.
            holder.title.setCompoundDrawables(null, null, null, null);
            holder.title.setText("");
        }
    }

    private void onChildClick(CategoryNode category, int position, Object item) {
        // Items that are not CategoryChild are ignored; a new analytics event is built for each
        // click.
        if (item instanceof CategoryNode.CategoryChild) {
            CategoryNode.CategoryChild child = (CategoryNode.CategoryChild) item;
            AnalyticsEvent event = new AnalyticsEvent();
            event.pageType = "guide";
            event.source = "dm";
            event.tagName = child.getName();
            AnalyticsTracker.Companion.trackActionWithDimensions("dm-guide-click", "click-dm-guide-recommend-tag", AnalyticsKeyBuilder.pageKeyFor("guiderecommend"), event);
            GeneralChannelActivity.startByCategoryChild(context, category, child.getId());
        }
    }

    protected void bindChild(RecyclerView.ViewHolder holder, final int position) {
        final CategoryNode category = data.get(position);
        // A null category or one with an empty name is hidden with GONE so it takes no space.
        if (category != null && !TextUtils.isEmpty(category.getName())) {
            holder.itemView.setVisibility(View.VISIBLE);
            RecommendChannelItemViewHolder itemHolder = (RecommendChannelItemViewHolder) holder;
            itemHolder.itemLayout.setCategory(category);
            // The lambda captures this row's category, so a child tap opens the channel under its
            // own parent.
            itemHolder.itemLayout.setOnChildItemClickListener((position1, data1) -> onChildClick(category, position1, data1));
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The hidden flag removes every row, the header included.
        if (hidden) {
            return 0;
        }
        int count = data != null ? data.size() : 0;
        // Example: 10 categories with a header are capped to 8, plus 1 gives 9, and positions 1 to
        // 8 bind data 0 to 7.
        if (count > 8) {
            count = 8;
        }
        return header != null ? count + 1: count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && header != null) {
            return 303;
        } else {
            return 304;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 304) {
            bindChild(holder, header != null ? position - 1 : position);
        } else if (viewType == 303) {
            bindTitle((HotTagSubAdapter.TitleViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 304) {
            return new RecommendChannelItemViewHolder(context, parent);
        } else if (viewType == 303) {
            final View itemLayout = LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_title, parent, false);
            return new HotTagSubAdapter.TitleViewHolder(itemLayout);
        } else {
            // Any type other than 303 or 304 gets an empty, hidden placeholder view.
            View itemLayout = new View(context);
            itemLayout.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(itemLayout) {
            };
        }
    }

    public void setHeader(MenuItem header) {
        this.header = header;
    }

    /**
     * Wraps the inflated row and keeps its RecommendChannelItemLayout, found by id, for bindChild.
     */
    private static class RecommendChannelItemViewHolder extends RecyclerView.ViewHolder {

        public RecommendChannelItemLayout itemLayout;

        public RecommendChannelItemViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_recommend_item, parent, false));
        }

        public RecommendChannelItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.recommend_item);
        }
    }

}
