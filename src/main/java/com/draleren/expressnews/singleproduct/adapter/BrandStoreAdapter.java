/*
 * Lists brand stores under letter labels, plus one special row (the item labelled "#") that shows
 * a three-column grid of tags instead. Each store item's tag is the TagItem to open. Tags for the
 * grid arrive separately through setTags and are pushed into the nested BrandStoreTagAdapter on
 * each bind. Clicking a store row or a grid tag logs the same analytics event and opens
 * SPTagActivity with the tag's name, ids and type.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.model4.TagGroup.TagItem;
import app.sorting.SortableItem;

import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.SPTagActivity;

import java.util.ArrayList;
import java.util.List;

public class BrandStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SortableItem> items = new ArrayList<SortableItem>();

    private List<TagItem> tags = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;

    public BrandStoreAdapter(Context context, List<SortableItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Store rows must carry a TagItem as their tag, because it is cast without a check.
     */
    private void onLetterClick(int i, View v) {
        openBrandStore((TagItem) items.get(i).getTag());
    }

    private void openBrandStore(TagItem tagItem) {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", "click-dm-sphome-today-hashtag", "sphome");
        String brandStoreIds = tagItem.getResId();
        String brandStoreName = tagItem.getResName();
        String brandStoreType = tagItem.getResType();

        // The extras "name", "ids" and "type" carry the TagItem's resource name, id string and
        // type unchanged.
        Intent intent = new Intent(context, SPTagActivity.class);
        intent.putExtra("name", brandStoreName);
        intent.putExtra("ids", brandStoreIds);
        intent.putExtra("type", brandStoreType);
        context.startActivity(intent);
    }

    /**
     * The argument is compared as a character code against the upper-cased first character of each
     * key, scanning in order so the first match wins. Example: with keys "apple", "banana",
     * "Cherry", passing 'C' (67) returns 2. It returns -1 when no key matches.
     */
    public int positionForLetter(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            String key = items.get(i).getKey();
            char c = key.toUpperCase().charAt(0);
            if (c == position) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Replaces the list by reference and refreshes every row, so the "#" row rebinds with the new
     * tags.
     */
    public void setTags(List<TagItem> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int vt = getItemViewType(position);
        if (vt == 0) {
            RecycleViewHolder holder = (RecycleViewHolder) viewHolder;
            // With no tags, the nested adapter keeps whatever it already had.
            if (tags != null && tags.size() > 0) {
                BrandStoreTagAdapter adapter = (BrandStoreTagAdapter) holder.tagList.getAdapter();
                if (adapter != null) {
                    adapter.setTags(tags);
                    // Reattached on each bind. It looks tags up by the clicked position, so
                    // positions in the nested adapter must match this tags list.
                    adapter.setOnItemClickListener((parent, view, position1, id) -> onTagClick(parent, view, position1, id));
                }
            }
        } else {
            LetterViewHolder holder = (LetterViewHolder) viewHolder;
            String label = items.get(position).getLabel();
            holder.itemView.setOnClickListener(v -> onLetterClick(position, v));
            // Empty labels clear the text, so a recycled row does not show a previous label.
            if (!TextUtils.isEmpty(label)) {
                holder.nameText.setText(label);
            } else {
                holder.nameText.setText("");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_sp_recycle_and_more, parent, false);
            return new RecycleViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_brand_store, parent, false);
            return new LetterViewHolder(view);
        }
    }

    private void onTagClick(AdapterView parent, View view, int position, long id) {
        openBrandStore(tags.get(position));
    }

    /**
     * Unlike setTags, this does not notify, so the caller must refresh the adapter after changing
     * items.
     */
    public void setItems(List<SortableItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null label does not equal "#", so that item becomes a store row.
        String key = items.get(position).getLabel();
        if ("#".equals(key)) {
            return 0;
        }
        return 1;
    }

    public class LetterViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public LetterViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.store_name);
        }

    }

    /**
     * An inner class, so it can use the adapter's context to set up the grid.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        View divider;
        LinearLayout titleLayout;
        TextView titleText;
        RecyclerView tagList;

        public RecycleViewHolder(View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.llSubjectMoon);
            divider = v.findViewById(R.id.view);
            // The divider and title area are hidden, leaving the grid as the whole row.
            divider.setVisibility(View.GONE);
            titleLayout = (LinearLayout) v.findViewById(R.id.relate_post_title);
            titleLayout.setVisibility(View.GONE);
            titleText = (TextView) v.findViewById(R.id.txt_title);

            tagList = (RecyclerView) v.findViewById(R.id.mRecyclerViewMooShow);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.dip8);
            // Three columns spaced by dip8, with edges and top included.
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, horizontalSpacing, true);
            decoration.setIncludeTop(true);
            tagList.addItemDecoration(decoration);
            tagList.setLayoutManager(layoutManager);
            // Starts empty; onBindViewHolder fills it from tags.
            BrandStoreTagAdapter adapter = new BrandStoreTagAdapter(context, new ArrayList<TagItem>());
            tagList.setAdapter(adapter);
        }

    }
}
