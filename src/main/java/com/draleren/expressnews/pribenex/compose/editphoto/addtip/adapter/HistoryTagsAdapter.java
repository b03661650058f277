/*
 * Shows a list of TagInfo entries, one row per tag, each with the tag's title and an icon chosen
 * by the tag's type. Rows are created with the icon already visible and then bound from the base
 * adapter's data list. Each row view stores its TagInfo as its view tag, so a click can hand that
 * object to the OnItemClick2Listener set through setItemClickListener.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;

import model.TagInfo;

public class HistoryTagsAdapter extends BaseSubAdapter<TagInfo> {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * When true, positions are read one lower than the data index to leave room for a header, so
     * position 1 reads data index 0; it starts false, so position and data index match.
     */
    protected boolean hasHeader = false;

    public HistoryTagsAdapter(Context context) {
        // No layout helper is passed to the base adapter.
        super(context, null);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_ugc_tag,parent,false);
        TagViewHolder2 viewHolder = new TagViewHolder2(view);
        // Set once per holder, since every row of this adapter shows an icon.
        viewHolder.icon.setVisibility(View.VISIBLE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 1){
            TagViewHolder2 tagHolder = (TagViewHolder2) holder;
            final TagInfo tag = data.get(hasHeader ? position - 1 : position);
            tagHolder.title.setText(tag.getTitle());

            int resourceId = TagInfo.getResIconForTag(tag.getType());
            tagHolder.icon.setImageResource(resourceId);

            tagHolder.itemView.setTag(tag);
            // The position is the one captured at bind time, and the click handler reads the
            // TagInfo back from the view's tag rather than from the data list.
            tagHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }
    }

    /**
     * Does nothing when no listener is set; otherwise passes the position, the TagInfo stored on
     * the row view and the view itself.
     */
    private void onItemClick(int position, View v){
        if (this.onItemClick2Listener != null) {
            this.onItemClick2Listener.onItemClick2(position,v.getTag(),v);
        }
    }

    static class TagViewHolder2 extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public TagViewHolder2(View itemView) {
            super(itemView);

            title = itemView.findViewById(au.com.belvonor.android.R.id.ugc_tag);
            icon = itemView.findViewById(au.com.belvonor.android.R.id.tag_icon);
        }
    }

    public void setItemClickListener(BaseSubAdapter.OnItemClick2Listener listener) {
        super.setOnItemClick2Listener(listener);
    }
}
