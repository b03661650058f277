/*
 * Shows TaggedItem rows in a RecyclerView, each with a name, a row of small tag chips and a delete
 * icon, plus optional header and footer rows. getItemCount and getItemViewType share one layout:
 * type 0 is the header, 1 a data row and 2 a footer. onCreateViewHolder and onBindViewHolder
 * dispatch on these types, and only item rows reach bindItemViewHolder through the base class. A
 * row tap reports its position to a PageChangeListener, and a delete-icon tap reports the position
 * and item id to an OnTagClickListener. Setters for the limit, loading and hidden flags change
 * only what getItemCount and getItemViewType report.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.PageChangeListener;

import com.google.android.flexbox.FlexboxLayout;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ad.model.TaggedItem;

public class SearchKeyV2RecyclerAdapter extends BaseRecyclerAdapter<TaggedItem> {

    private Activity activity;
    /**
     * Screen density from the constructor, used to turn the 16 dp chip size into pixels.
     */
    private float density = 1;
    private OnTagClickListener tagClickListener;
    private boolean limitEnabled = false;
    /**
     * Default cap of 6 shown items when limitEnabled is true; a caller can change it with
     * setLimitCount.
     */
    private int limitCount = 6;
    private boolean hasLoading = false;

    /**
     * Called when a row's delete icon is tapped, with the row position and the item's id.
     */
    public interface OnTagClickListener {
        void onTagSelected(int position,String id);
    }

    private boolean hidden = false;

    public SearchKeyV2RecyclerAdapter(Context context, ArrayList<TaggedItem> data) {
        super(context, data);
        if (!(context instanceof Activity)){
            throw new AndroidRuntimeException(SearchKeyV2RecyclerAdapter.class.getSimpleName()+" unsupport non Activity context");
        }
        this.activity = (Activity) context;
        // Density is read once here, so a later configuration change is not picked up by this
        // adapter.
        density = context.getResources().getDisplayMetrics().density;
    }

    private PageChangeListener dmItemClickListener;

    public void setOnDmItemClickListener(PageChangeListener dmItemClickListener) {
        this.dmItemClickListener = dmItemClickListener;
    }
    private void onItemClick(int position, View view) {
        if (dmItemClickListener != null)
            dmItemClickListener.onPageChanged(position);
    }

    /**
     * Does nothing without a listener; only the item's id is passed, not the item itself.
     */
    private void onTagClick(int position, TaggedItem taggedItem, View view) {
        if (tagClickListener != null)
            tagClickListener.onTagSelected(position,taggedItem.getId());
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder2 nameTagViewHolder = (TagViewHolder2) holder;

        TaggedItem taggedItem = data.get(position);

        nameTagViewHolder.nameView.setText(taggedItem.getStr());

        List<String> tags = taggedItem.getTags();
        // Chips are rebuilt on every bind because holders are recycled; removeAllViews stops chips
        // from a previous item from piling up.
        if (tags!= null && tags.size()>0){
            nameTagViewHolder.tagsLayout.setVisibility(View.VISIBLE);
            nameTagViewHolder.tagsLayout.removeAllViews();
            for (int tI = 0; tI < tags.size(); tI++) {
                String tName = tags.get(tI);
                // Inflated without a parent; only a root that is a TextView is added, and any
                // other root is dropped.
                View tagView = LayoutInflater.from(activity).inflate(R.layout.local_search_list_tag_item, null);
                if (tagView instanceof TextView) {
                    TextView tag = (TextView) tagView;
                    tag.setText(tName);

                    // Each chip is a square of 16 dp: at density 3.0 that is 48 by 48 pixels.
                    int textSize = (int) (16 * density);
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(textSize, textSize);
                    nameTagViewHolder.tagsLayout.addView(tag, lp);
                }
            }
        }else{
            // A null or empty tag list hides the chip area entirely.
            nameTagViewHolder.tagsLayout.setVisibility(View.GONE);
        }

        // The delete icon and the row have separate listeners, so tapping the icon reports the id
        // to the tag listener, not the row position to the page listener.
        nameTagViewHolder.deleteView.setOnClickListener(view -> onTagClick(position,taggedItem,view));
        nameTagViewHolder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        // hidden wins over everything, then loading with no data gives 0 rows.
        if(hidden) return 0;

        if (hasLoading && (data == null || data.size() == 0))
            return 0;

        // Example with no header, no footer view, no footer flags and 9 items: limit enabled with
        // 6 gives 6 rows, limit off gives 9.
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

        // Drops the header slot so data rows count from 0.
        int finalPosition = position - (headerView != null ? 1 : 0);

        // With a header and limit 6, positions 1 to 6 are items and position 7 is typed as a
        // footer.
        if (limitEnabled && data.size() > limitCount) {
            if (finalPosition < limitCount)
                return 1;
            if (finalPosition == limitCount)
                return 2;
            // The last row is a footer when a footer flag is on; otherwise the base class picks
            // the type.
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
            // Only type 1 rows are bound; errors during binding are printed and swallowed.
            if (type == 1)
                super.onBindViewHolder(holder, position);
        }catch (Exception e) {
            e.printStackTrace();
        }
        //其他默认
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cases 0 and 1 lack a break, so a failure in the base call falls through to the footer
        // case and then to the placeholder.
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
                if (footerView != null)
                    return new RecyclerView.ViewHolder(footerView) {
                    };
                break;
        }
        // Unknown types, or type 2 without a footerView, get an empty zero-height view.
        View view = new View(context);
        view.setMinimumHeight(0);
        return new DefViewHolder(view);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.belvonor_search_key_v2_adpter_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new TagViewHolder2(view);
    }

    /**
     * Raw item count, ignoring header, footer, limit and hidden; 0 for null data.
     */
    public int getDataCount(){
        if (null != data){
            return data.size();
        }
        return 0;
    }

    /**
     * With isLimitEnabled and getDataCount, this shows whether rows are cut: 9 items against limit
     * 6 means 3 are not shown.
     */
    public int getLimitCount() {
        return limitCount;
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    public void setTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    /**
     * Only read by getItemCount, so the list changes after the next notify call.
     */
    public void setHasLoading(boolean hasLoading) {
        this.hasLoading = hasLoading;
    }

    /**
     * Takes effect only after RecyclerView asks again for the count and types, and applies only
     * while limitEnabled is true.
     */
    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }

    /**
     * Looks up the name text, chip layout and delete icon once per holder.
     */
    static class TagViewHolder2 extends RecyclerView.ViewHolder {
        TextView nameView;
        FlexboxLayout tagsLayout;
        ImageView deleteView;

        public TagViewHolder2(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_name);
            tagsLayout = itemView.findViewById(R.id.item_tags_layout);
            deleteView = itemView.findViewById(R.id.item_delete);
        }
    }

    /**
     * Read when counting rows, typing positions and building the footer holder.
     */
    protected View footerView;
}
