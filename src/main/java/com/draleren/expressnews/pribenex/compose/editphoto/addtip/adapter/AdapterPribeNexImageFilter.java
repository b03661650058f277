/*
 * A RecyclerView adapter that shows a fixed list of GPUImage filters, each row with an icon, a
 * label and a selected marker. The static FILTERS list is built once, and a row's position is its
 * index into that list. createFilterAt uses the same index to build the filter by reflection, so a
 * position picked in the list maps directly to a filter instance. Row clicks go to a
 * ValueSelectListener with the position and the bound FilterItem.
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

import com.DMImageFilter.DMImageCityNightFilter;
import com.DMImageFilter.DMImageColdSummerFilter;
import com.DMImageFilter.DMImageCyanForestFilter;
import com.DMImageFilter.DMImageFearlessFilter;
import com.DMImageFilter.DMImageGreenLandscapeFilter;
import com.DMImageFilter.DMImageNormalFilter;
import com.DMImageFilter.DMImagePinkRomanticFilter;
import com.DMImageFilter.DMImageSoftWhiteFilter;
import com.DMImageFilter.DMImageSuperFilter;
import com.DMImageFilter.DMImageTukiefFilter;
import com.DMImageFilter.DMImageWarmForestFilter;
import com.DMImageFilter.DMImageWheatFilter;
import com.DMImageFilter.DMImageWhiteFadeFilter;

import app.callback.ValueSelectListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterPribeNexImageFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This defaults to 0, so the first entry ("Normal") shows as selected until
     * setSelectedPosition is called. The setter does not notify, so the caller must refresh the
     * rows.
     */
    private int selectedPosition;

    /**
     * Each entry stores the filter's class name instead of an instance, so every createFilter call
     * builds a new filter object.
     */
    static class FilterItem {
        final String className;
        final int iconResId;
        final String label;

        FilterItem(String className, int iconResId, String label) {
            this.className = className;
            this.iconResId = iconResId;
            this.label = label;
        }

        jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter createFilter(Context context) {
            return AdapterPribeNexImageFilter.createFilter(className, context);
        }
    }

    /**
     * The insertion order below is the position contract shared by onBindViewHolder and
     * createFilterAt. Reordering entries changes which filter a stored position refers to.
     */
    private static final List<FilterItem> FILTERS = new ArrayList<>();

    static {
        FILTERS.add(new FilterItem(DMImageNormalFilter.class.getName(), R.drawable.dm_normal, "Normal"));
        FILTERS.add(new FilterItem(DMImageGreenLandscapeFilter.class.getName(), R.drawable.dm_greenlandscape, "Elegant"));
        FILTERS.add(new FilterItem(DMImageColdSummerFilter.class.getName(), R.drawable.dm_coldsummer, "Lomo"));
        FILTERS.add(new FilterItem(DMImageWarmForestFilter.class.getName(), R.drawable.dm_warmforest, "Sunshine"));
        FILTERS.add(new FilterItem(DMImageCyanForestFilter.class.getName(), R.drawable.dm_cyanforest, "Fade"));
        FILTERS.add(new FilterItem(DMImageSoftWhiteFilter.class.getName(), R.drawable.dm_softwhite, "Vintage"));
        FILTERS.add(new FilterItem(DMImageTukiefFilter.class.getName(), R.drawable.dm_tukief, "Tukief"));
        FILTERS.add(new FilterItem(DMImageSuperFilter.class.getName(), R.drawable.dm_super, "Latte"));
        FILTERS.add(new FilterItem(DMImageWheatFilter.class.getName(), R.drawable.dm_wheat, "Sunset"));
        FILTERS.add(new FilterItem(DMImageCityNightFilter.class.getName(), R.drawable.dm_citynight, "MoonLight"));
        FILTERS.add(new FilterItem(DMImageFearlessFilter.class.getName(), R.drawable.dm_fearless, "Ocean"));
        FILTERS.add(new FilterItem(DMImagePinkRomanticFilter.class.getName(), R.drawable.dm_pinkromantic, "PinkRomantic"));
        FILTERS.add(new FilterItem(DMImageWhiteFadeFilter.class.getName(), R.drawable.dm_whitefade, "Film"));
    }

    // 通过反射以 Context 构造滤镜，失败时返回 null
    private static jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter createFilter(String className, Context context) {
        jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter = null;
        try {
            // The class needs a public constructor that takes a Context. A missing class, missing
            // constructor, failed construction or failed cast is caught, and null is returned.
            filter = (jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter) Class.forName(className).getConstructor(Context.class)
                    .newInstance(context);
        } catch (Exception e) {
        }
        return filter;
    }

    public static jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter createFilterAt(int position, Context context) {
        // Positions at or beyond the list size give null. Negative positions are not checked and
        // reach List.get.
        if (position < FILTERS.size()) {
            return FILTERS.get(position).createFilter(context);
        }
        return null;
    }

    private Context context;
    private LayoutInflater inflater;
    private ValueSelectListener clickListener;

    public AdapterPribeNexImageFilter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return FILTERS.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions; this holds steady because FILTERS never changes after the
        // static block.
        return position;
    }

    private void notifyItemClicked(int position, View view) {
        if (clickListener != null) {
            // The tag read here is the FilterItem that onBindViewHolder set on this row.
            clickListener.onValueSelected(position, view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        // The lambda captures the position given at bind time.
        holder.itemView.setOnClickListener(view -> notifyItemClicked(position, view));
        FilterItem filterItem = FILTERS.get(position);
        viewHolder.iconView.setImageResource(filterItem.iconResId);
        viewHolder.titleView.setText(filterItem.label);
        // Only the row whose position equals selectedPosition shows the marker.
        viewHolder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(filterItem);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.pribenex_list_item_filter, parent, false);
        return new FilterViewHolder(view);
    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        View selectedView;

        public FilterViewHolder(@NonNull View view) {
            super(view);
            this.iconView = view.findViewById(R.id.image_filter_icon);
            this.titleView = view.findViewById(R.id.text_filter_title);
            this.selectedView = view.findViewById(R.id.filter_selected_icon);
        }
    }

    public void setClickListener(ValueSelectListener listener) {
        this.clickListener = listener;
    }
}
