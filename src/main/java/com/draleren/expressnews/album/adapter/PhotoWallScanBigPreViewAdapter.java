/*
 * Binds SelectableImage entries to thumbnail rows for a RecyclerView, loading each image by its
 * path with a placeholder drawable. Two overlays show state: backView marks the single row at
 * selectedPosition, and alphaView appears on every row whose item is not selected. setItems and
 * setSelectedPosition both rebind all rows, and a row tap passes the bound position to the
 * listener given through setOnClickImageListener.
 */
package com.draleren.expressnews.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.SelectableImage;
import app.image2.GlideImageUtils;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallScanBigPreViewAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SelectableImage> items = new ArrayList<>();
    /**
     * Index of the highlighted row; it starts at the first row.
     */
    private int selectedPosition = 0;

    public PhotoWallScanBigPreViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a reference to the caller's list, so a later change to an item's selection state shows
     * only after the next rebind.
     */
    public void setItems(List<SelectableImage> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
        SelectableImage item = items.get(position);

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder,photoViewHolder.imageView, item.getImagePath());

        // Only the row equal to selectedPosition shows backView; the GONE branch clears the
        // highlight a recycled holder carried from another row.
        if (position == selectedPosition) {
            photoViewHolder.backView.setVisibility(View.VISIBLE);
        } else {
            photoViewHolder.backView.setVisibility(View.GONE);
        }
        // The overlay works the other way round from the selection: it is hidden for selected
        // items and shown for unselected ones. Both branches are set so recycled rows do not keep
        // the previous item's state.
        if (item.isSelect()) {
            photoViewHolder.alphaView.setVisibility(View.GONE);
        } else {
            photoViewHolder.alphaView.setVisibility(View.VISIBLE);
        }
        // The captured position stays current because both setters rebind every row.
        photoViewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo_wall_image_view, parent, false);
        return new PhotoViewHolder(view);
    }


    private void onItemClick(int position, View v) {
        clickListener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return items != null ? items.size() : 0;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;
        public ImageView backView;
        public ImageView alphaView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            backView = itemView.findViewById(R.id.image_view_back);
            alphaView = itemView.findViewById(R.id.img_alpha);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private OnItemClickListener clickListener;

    public void setOnClickImageListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
