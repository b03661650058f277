/*
 * Extends the hot-tag section for price results: setPrice loads a list of TypedObject prices
 * together with an ItemCounter whose size says how many to show while collapsed. When fewer are
 * shown than loaded, an extra last row of type 20 appears; tapping it sets expanded and refreshes,
 * after which every loaded price is listed. Rows other than type 20 go through HotTagSubAdapter's
 * binding, so the header offset, unwrapping and bindItem work as they do there.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;

import app.norvalix.ItemCounter;
import model.TypedObject;

import java.util.List;

public class PriceSubAdapter extends HotTagSubAdapter<TypedObject> {

    /**
     * Reset to false by each setPrice call, so a new result always starts collapsed.
     */
    private boolean expanded;

    private ItemCounter itemCounter;

    protected PriceSubAdapter() {
        super(null, null);
    }

    public PriceSubAdapter(android.content.Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /** The prices a searched key reads as (none for null), folded to the count the price says. */
    public void setPrice(search.TagSearchResult.PriceInfo price) {
        // The same PriceInfo serves as both the data source and the ItemCounter.
        data = price != null ? price.getPrices() : null;
        itemCounter = price;
        expanded = false;
    }

    @Override
    public void setData(List<TypedObject> data) {
        // Data must come in through setPrice so the list and its counter stay paired.
        throw new UnsupportedOperationException("setData is not supported right now");
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();

        // While collapsed, the count is cut to the counter's size plus the "more" row, plus one
        // for a header; e.g. 10 loaded prices, size 3 and a header give 5 rows: header, 3 prices,
        // more. If the size covers all loaded prices the normal count is used, and a size of 0
        // gives no rows.
        if (null != itemCounter && !expanded) {
            int realCount = itemCounter.getSize();
            int virCount = data != null ? data.size() : 0;
            if (realCount >= virCount) {
                return count;
            }

            if (realCount == 0) {
                return 0;
            }

            if (header != null) {
                return realCount + 2;
            }
            return realCount + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int vCount = data != null ? data.size() : 0;
        int rCount = itemCounter != null ? itemCounter.getSize() : 0;

        // Position 0 is never the "more" row; it is the header or the first price.
        if (position == 0) {
            return super.getItemViewType(position);
        }

        // 20: "show more prices" row
        if (rCount < vCount && !expanded && position >= getItemCount() - 1) {
            return 20;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Type 20 lands here: the "more" layout wrapped in a TitleViewHolder.
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_sub_search_tag_more, parent, false);
                return new TitleViewHolder(itemView);
            case 24:
                return super.onCreateViewHolder(parent, viewType);
            case 19:
                // Price rows use their own layout; the View-taking HotTagViewHolder constructor
                // finds the same view ids in it.
                View v = LayoutInflater.from(context).inflate(R.layout.listitem_sub_price_item, parent, false);
                HotTagViewHolder viewHolder = new HotTagViewHolder(v);
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                    margin.leftMargin = (int) (9 * App.density);
                    margin.rightMargin = (int) (9 * App.density);
                    viewHolder.itemView.setLayoutParams(margin);
                }
                return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemType = getItemViewType(position);

        // The "more" row must not reach the parent's bind, which would read its position as a data
        // index.
        if (itemType != 20) {
            super.onBindViewHolder(holder, position);
        } else {
            holder.itemView.setOnClickListener(v -> onMoreClick(v));
        }
    }

    private void onMoreClick(View v) {
        // notifyDataSetChanged makes RecyclerView read getItemCount again, which now returns the
        // full list without the "more" row.
        setExpanded(true);
        notifyDataSetChanged();
    }

    @Override
    protected Object getParsedItem(int position) {
        TypedObject t = data.get(position);
        Object obj = t;

        if (t instanceof TypedObject) {
            TypedObject typedObject = (t);
            obj = typedObject.getParsedObject();
        }
        return obj;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
