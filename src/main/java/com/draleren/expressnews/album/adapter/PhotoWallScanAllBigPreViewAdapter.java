/*
 * Binds a list of image Uris to thumbnail rows for a RecyclerView, resolving each Uri to a file
 * path and loading it with a placeholder drawable. Callers replace the list with setUris and move
 * the highlight with setSelectedPosition, and each call rebinds every row. A tap on a row passes
 * that row's position to the listener registered through setOnClickImageListener, so the listener
 * has to be set before the first tap.
 */
package com.draleren.expressnews.album.adapter;

import uripath.UriPathUtils;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.GlideImageUtils;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallScanAllBigPreViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;

    private List<Uri> uris = new ArrayList<>();
    /**
     * Index of the one row whose backView is shown; it starts at the first row.
     */
    private int selectedPosition = 0;

    public PhotoWallScanAllBigPreViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, then rebinds every row.
     */
    public void setUris(List<Uri> uris){
        this.uris = uris;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
        Uri uri = uris.get(position);
        // A null Uri skips the image load, but the row still gets its highlight state and click
        // handler below.
        if(uri != null) {
            String path = UriPathUtils.getPath(context,uri);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder,photoViewHolder.imageView,path);
        }
        // Both branches set visibility so that a recycled holder drops the highlight of the row it
        // showed before.
        if (position == selectedPosition) {
            photoViewHolder.backView.setVisibility(View.VISIBLE);
        } else {
            photoViewHolder.backView.setVisibility(View.GONE);
        }
        // The position captured here stays correct because setUris and setSelectedPosition both
        // rebind every row.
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
        return uris != null ? uris.size() : 0;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;
        public ImageView backView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            backView = itemView.findViewById(R.id.image_view_back);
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
