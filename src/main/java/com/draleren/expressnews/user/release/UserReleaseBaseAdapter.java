package com.draleren.expressnews.user.release;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.dataengine.user.model.FeedItem;

import java.util.ArrayList;

/**
 * Base of the lists of the user's publications (posts and guides, disclosures, recommended
 * dishes): the rows' feed items, which the list page replaces on refresh and extends on load-more.
 */
public abstract class UserReleaseBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final ArrayList<FeedItem> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Appends a page; a null or empty page changes nothing. */
    public void addItems(ArrayList<FeedItem> list) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /** Replaces the rows (the first page); null empties the list. */
    public void setItems(ArrayList<FeedItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Stops the adapter's pending work when the page goes away. */
    public void release() {
    }
}
