/*
 * Drives one section of a vlayout-based search page: an optional title row with a refresh control,
 * a grid of hot search words and an optional thin divider row. Row count, view type and data index
 * are all worked out from the same three inputs (header, footerVisible and data size), so
 * getItemCount, getItemViewType and onBindViewHolder must stay in step whenever one of them
 * changes. Word taps go to the inherited item listener with the word's data index. Refresh taps go
 * to the caller's listener and are then logged as an analytics event.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.Analytics;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.viewholder.other.Title2ViewHolder;
import com.draleren.expressnews.viewholder.search.HotWordViewHolder;

import app.ad.model.MenuItem;
import app.ad.model.SortItem;

import app.util2.ScreenUtil;
import display.DensityUtil;

public class HotRecommendSubAdapter extends BaseSubAdapter<SortItem> {
    /**
     * When set, the header takes adapter position 0 and shifts every word's data index down by
     * one.
     */
    private MenuItem header;
    /**
     * Read only while the title row is being bound, so a change shows after the next rebind.
     */
    private boolean refreshVisible = false;
    private View.OnClickListener refreshClickListener;
    /**
     * When true, a divider row takes the last adapter position.
     */
    private boolean footerVisible = false;

    public HotRecommendSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * The caller's listener runs first, then the click is tracked whether or not a listener was
     * set.
     */
    private void onRefreshClicked(View view) {
        if (refreshClickListener != null) {
            refreshClickListener.onClick(view);
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.category = "search";
        Analytics.instance.trackActionWithDimensions(
                "dm-search-click",
                "click-dm-search-deal-change",
                AnalyticsKeyBuilder.pageKey("searchresult"),
                event
        );
    }

    /**
     * The position passed on is the index into data, not the adapter position.
     */
    private void onHotWordClicked(int position, SortItem item, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, item);
        }
    }

    @Override
    public int getItemCount() {
        // The hidden flag from the base adapter collapses the whole section to no rows, whatever
        // data it holds.
        if (hidden) {
            return 0;
        }
        int count = 0;
        if (header != null) {
            count++;
        }
        if (footerVisible) {
            count++;
        }
        // With 7 words this adds 8 rows, and the eighth is a padding cell that is bound as hidden;
        // with 13 words it adds 14 capped to 10, so words past the tenth never get a row.
        if (data != null) {
            // rounded up to an even number of words, at most 10
            count += Math.min(data.size() + (data.size() % 2), 10);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked before the footer, so position 0 is always the title whenever a
        // header exists.
        if (header != null && position == 0) {
            return 20;
        }
        // Every position between the title and the divider is a word cell, including the padding
        // cell.
        if (footerVisible && position == (getItemCount() - 1)) {
            return 306;
        }
        return 21;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 20:
                // The margins and text style are rewritten on every bind, so a recycled holder
                // always ends up with the same look.
                Title2ViewHolder titleViewHolder2 = (Title2ViewHolder) holder;
                titleViewHolder2.topMargin.setVisibility(View.GONE);
                ViewGroup.LayoutParams titleLp2 = titleViewHolder2.titleLayout.getLayoutParams();
                if (titleLp2 instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) titleLp2).topMargin = DensityUtil.dpToPx(10.0f);
                    ((ViewGroup.MarginLayoutParams) titleLp2).bottomMargin = DensityUtil.dpToPx(7.5f);
                }
                titleViewHolder2.titleText.setTextSize(16.0f);
                titleViewHolder2.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titleViewHolder2.titleText.setTextColor(context.getResources().getColor(R.color.text_color_33));
                if (header != null) {
                    titleViewHolder2.titleText.setText(header.text);
                } else {
                    titleViewHolder2.titleText.setText("");
                }
                if (refreshVisible) {
                    titleViewHolder2.refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    titleViewHolder2.refreshLayout.setVisibility(View.GONE);
                }
                // The handler reads refreshClickListener when it is clicked, so a listener set
                // later works without a rebind.
                titleViewHolder2.refreshLayout.setOnClickListener(this::onRefreshClicked);
                break;
            case 21:
                HotWordViewHolder hotWordHolder = (HotWordViewHolder) holder;
                // This turns the adapter position into a data index; with a header, position 1
                // maps to word 0.
                int dataPos = position;
                if (header != null) {
                    dataPos--;
                }
                // The padding slot from an odd count falls at data.size(); for example, with a
                // header and 7 words, position 8 gives dataPos 7, which yields null, and the cell
                // is hidden.
                final SortItem item = dataPos < data.size() ? data.get(dataPos) : null;
                if (item != null) {
                    hotWordHolder.itemView.setVisibility(View.VISIBLE);
                    hotWordHolder.wordText.setText(item.name);
                    int res = 0;
                    // A hot value of 0 shows no icon, 1 shows the hot tag and any other value
                    // shows the new tag, drawn to the right of the text.
                    switch (item.hot) {
                        case 0:
                            res = 0;
                            break;
                        case 1:
                            res = R.drawable.svg_ic_search_tag_hot;
                            break;
                        default:
                            res = R.drawable.svg_ic_search_tag_new;
                            break;
                    }
                    // Passing 0 for res clears any icon left over from a recycled cell.
                    hotWordHolder.wordText.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
                    // The data index, not the adapter position, is captured for the click.
                    final int finalPos = dataPos;
                    hotWordHolder.itemView.setOnClickListener(view -> onHotWordClicked(finalPos, item, view));
                } else {
                    hotWordHolder.wordText.setText("");
                    hotWordHolder.itemView.setVisibility(View.GONE);
                }
                break;
            case 306:
                // The divider is inset by 15dp on both sides and sits 11dp below the words.
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin = ScreenUtil.dpToPx(context, 15.0f);
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin = ScreenUtil.dpToPx(context, 15.0f);
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = ScreenUtil.dpToPx(context, 11.0f);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 20:
                return new Title2ViewHolder(context, parent);
            case 21:
                return new HotWordViewHolder(context, parent);
            case 306:
                // The divider is a plain view, full width and 0.5dp tall, coloured with the line
                // colour.
                View bottomDivider = new View(context);
                bottomDivider.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(0.5f)
                ));
                bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.dm_line));
                return new RecyclerView.ViewHolder(bottomDivider) {};
            default:
                // View types this section does not produce are passed to the base adapter.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void setRefreshVisible(boolean visible) {
        this.refreshVisible = visible;
    }

    public void setHeader(MenuItem header) {
        this.header = header;
    }

    public void setOnRefreshListener(View.OnClickListener listener) {
        this.refreshClickListener = listener;
    }
}
