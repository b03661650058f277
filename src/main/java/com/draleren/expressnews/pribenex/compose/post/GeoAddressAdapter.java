/*
 * Lists up to five nearby locations as tag chips plus one trailing "more locations" chip, as a
 * plain RecyclerView adapter. setTagList stores the given list reference and refreshes every row.
 * getItemCount caps the number of rows and getItemViewType marks which positions are location
 * rows. A tap forwards the row view's tag to the OnItemClick2Listener; on location rows that tag
 * is the LocationRelation set during binding.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.List;

public class GeoAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private BaseSubAdapter.OnItemClick2Listener itemClickListener;

    private List<LocationRelation> tags;

    public GeoAddressAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The item passed on is the tag stored on the tapped view, not a lookup in the list; this
     * adapter sets no tag on the more row.
     */
    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick2(position, view.getTag(), view);
        }
    }

    public void setTagList(List<LocationRelation> pois) {
        tags = pois;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        LocationTagViewHolder hh = (LocationTagViewHolder) holder;

        int type = getItemViewType(position);
        if (type == 1) {
            LocationRelation poi = tags.get(position);
            // Storing the location on the view lets dispatchItemClick read it back from the tapped
            // view.
            hh.itemView.setTag(poi);
            hh.tagText.setText(poi.getDisplayName());
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.svg_post_icon_more_location);
            hh.tagIcon.setImageDrawable(drawable);
            hh.tagText.setText("更多位置");
        }

        hh.itemView.setOnClickListener(view -> dispatchItemClick(position, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_post_location_tag, parent, false);
        RecyclerView.ViewHolder holder = new LocationTagViewHolder(view);
        LocationTagViewHolder hh = (LocationTagViewHolder) holder;
        // Icon visibility is fixed when the holder is created: hidden on location rows, shown on
        // the more row. Holders are pooled by view type, so bind never has to reset it.
        hh.tagIcon.setVisibility(1 == viewType ? View.GONE : View.VISIBLE);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Examples: 3 locations give 4 rows, with positions 0 to 2 as locations and 3 as the more
        // row; 8 locations give 6 rows, five locations then the more row; a null or empty list
        // gives 0 rows and no more row.
        int count = tags != null ? tags.size() : 0;
        // at most 5 locations plus the trailing "more" item
        if (count > 0) {
            if (count < 5)
                count = count + 1;
            else
                count = 6;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Both checks matter: the size check places the more row right after a short list, and the
        // limit of 5 places it at position 5 for longer lists.
        if (position < tags.size() && position < 5) {
            return 1;
        }
        return 2;
    }

    public void setItemClickListener(BaseSubAdapter.OnItemClick2Listener l) {
        itemClickListener = l;
    }

    class LocationTagViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;
        AppCompatImageView tagIcon;

        public LocationTagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.ugc_tag);
            tagIcon = itemView.findViewById(R.id.tag_icon);
        }
    }

}
