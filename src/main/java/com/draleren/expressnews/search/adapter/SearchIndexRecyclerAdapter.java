/*
 * Shows a list of TaggedItem labels in a RecyclerView, with optional header and footer rows, and
 * reports a tapped row's position to a PageChangeListener. getItemCount and getItemViewType agree
 * on one layout: type 0 for the header, 1 for data rows and 2 for footer rows. onCreateViewHolder
 * and onBindViewHolder dispatch on those types, and the overridden base hooks supply the row
 * layout, holder and binding. The constructor requires an Activity context, and setHidden empties
 * the list without touching the data.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.PageChangeListener;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import app.ad.model.TaggedItem;

public class SearchIndexRecyclerAdapter extends BaseRecyclerAdapter<TaggedItem> {

    /**
     * Kept so onCreateViewHolder can build the empty placeholder view.
     */
    private Context context;
    /**
     * When limitEnabled is true and data holds more than limitCount items, only limitCount data
     * rows are counted and typed as items.
     */
    private boolean limitEnabled = false;
    private int limitCount = 10;
    /**
     * When true and data is null or empty, getItemCount returns 0, so even the header and footer
     * disappear.
     */
    private boolean hasLoading = false;

    private boolean hidden = false;

    public SearchIndexRecyclerAdapter(Context context, ArrayList<TaggedItem> data) {
        super(context, data);
        // Rejects any non-Activity context at construction with an AndroidRuntimeException.
        if (!(context instanceof Activity)){
            throw new AndroidRuntimeException(SearchIndexRecyclerAdapter.class.getSimpleName()+" unsupport non Activity context");
        }
        this.context = context;
    }

    private PageChangeListener itemClickListener;

    public void setOnDmItemClickListener(PageChangeListener dmItemClickListener) {
        this.itemClickListener = dmItemClickListener;
    }
    /**
     * Does nothing when no listener is set; the view argument is not used.
     */
    private void onItemClick(int position, View view) {
        if (itemClickListener != null)
            itemClickListener.onPageChanged(position);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchIndexViewHolder nameTagViewHolder = (SearchIndexViewHolder) holder;

        // The adapter position is used as the index into data as it stands.
        TaggedItem taggedItem = data.get(position);

        nameTagViewHolder.nameView.setText(taggedItem.getStr());

        // The lambda captures the position at bind time, so the click reports the row as it was
        // when last bound.
        nameTagViewHolder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        // Checked first, so hidden overrides every other rule and the list shows no rows.
        if(hidden) return 0;

        if (hasLoading && (data == null || data.size() == 0))
            return 0;

        // Counts header, footer view and one extra footer row first. Example: header set, no
        // footerView, footerEnabled true and 25 items gives 1 + 1 + 25 = 27, or 1 + 1 + 10 = 12
        // with the limit active.
        int count = 0;

        if (headerView != null) count++;
        if (footerView != null) count++;
        if (footerEnabled || (footerCallback != null && footerCallbackEnabled) || productMoreEnabled)
            count++;

        if (data == null || data.size() == 0)
            return count;

        if (limitEnabled && data.size() > limitCount)
            return count + limitCount;

        count+=data.size();

        return count;
    }
    @Override
    public int getItemViewType(int position) {
        // 0: header, 1: item, 2: footer
        if (position == 0 && headerView != null)
            return 0;

        // Removes the header slot so data rows start at 0.
        int finalPosition = position - (headerView != null ? 1 : 0);

        // With the limit active and a header, positions 1 to 10 are items and position 11, right
        // after the last shown item, is typed as a footer.
        if (limitEnabled && data.size() > limitCount) {
            if (finalPosition < limitCount)
                return 1;
            if (finalPosition == limitCount)
                return 2;
            // The last row is a footer when a footer flag is on; any other position gets the base
            // class type.
            if (position == (getItemCount() - 1) && (footerEnabled || (footerCallback != null && footerCallbackEnabled)))
                return 2;
            return super.getItemViewType(position);
        }

        if (finalPosition < data.size())
            return 1;
        if (finalPosition == data.size())
            return 2;
        if (position == (getItemCount() - 1) && (footerEnabled || (footerCallback != null && footerCallbackEnabled)))
            return 2;
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        try {
            // Only item rows are bound; header and footer rows keep their views as created.
            // Exceptions from binding are printed and swallowed.
            if (type == 1)
                super.onBindViewHolder(holder, position);
        }catch (Exception e) {
            e.printStackTrace();
        }
        //其他默认
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cases 0 and 1 have no break, so if the base call throws, control falls into the next
        // case and can end at the footer holder or the placeholder.
        switch (viewType) {
            case 0:
                try {
                    return super.onCreateViewHolder(parent, viewType);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            case 1:
                try {
                    return super.onCreateViewHolder(parent, viewType);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            case 2:
                // Type 2 wraps footerView in a bare holder; without a footerView it falls through
                // to the placeholder.
                if (footerView != null)
                    return new RecyclerView.ViewHolder(footerView) {
                    };
                break;
        }
        // Any unhandled type gets a blank view with zero minimum height, held in DefViewHolder.
        View view = new View(context);
        view.setMinimumHeight(0);
        return new DefViewHolder(view);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.belvonor_search_index_adpter_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new SearchIndexViewHolder(view);
    }



    /**
     * Only getItemCount reads this flag, so RecyclerView sees the change after the next notify
     * call.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Holds the label TextView that bindItemViewHolder fills.
     */
    static class SearchIndexViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public SearchIndexViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_name);
        }
    }

    /**
     * Read by getItemCount, getItemViewType and onCreateViewHolder to add and build the footer
     * row.
     */
    protected View footerView;
}
