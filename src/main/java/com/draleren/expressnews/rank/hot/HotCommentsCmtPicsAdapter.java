/*
 * Shows a row of comment picture URLs as thumbnails, optionally capped at maxCount items, and
 * reports taps through an OnPicClickListener. getItemCount applies the cap, so RecyclerView only
 * binds positions inside it. onBindViewHolder takes the URL at that position and bindPic loads it
 * with a placeholder and attaches the click handler.
 */
package com.draleren.expressnews.rank.hot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import java.util.ArrayList;

import image.ImageLoader;
import listener.OnPicClickListener;

public class HotCommentsCmtPicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> pics;
    private Context context;
    private OnPicClickListener listener;
    private int maxCount;

    private LayoutInflater inflater;

    /** A negative maxCount shows every pic. */
    public HotCommentsCmtPicsAdapter(Context context, ArrayList<String> pics, int maxCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pics = pics;
        this.maxCount = maxCount;
    }

    private class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }

    /**
     * The click lambda captures the position and URL as they were at bind time, and dispatchClick
     * reads the listener field only when tapped, so setOnClickListener may be called after items
     * are bound.
     */
    private void bindPic(PicViewHolder viewHolder, String pic, final int position) {

        ImageLoader.load(context,
                R.drawable.deal_placeholder,
                viewHolder.image,
                pic);

        viewHolder.itemView.setOnClickListener(
                (view) -> dispatchClick(position, pic, view));
    }

    /**
     * Taps are dropped silently while no listener is set.
     */
    private void dispatchClick(final int position, String pic, View view) {
        if (listener != null) {
            listener.onPicClick(position, pic);
        }
    }

    @Override
    public int getItemCount() {
        // a negative maxCount means no limit
        if (maxCount > -1) {
            // The count is the smaller of the list size and the cap. For example, 5 pics with
            // maxCount 3 gives 3, maxCount 0 gives 0, and maxCount -1 falls to the else branch and
            // gives 5. A null list always gives 0.
            return Math.min((pics != null? pics.size(): 0), maxCount);
        } else {
            return pics != null ? pics.size() : 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe to index because positions never reach past getItemCount's capped size.
        String pic = pics.get(position);
        bindPic((PicViewHolder) holder, pic, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_item_squ_pic_item, parent, false);
        return new PicViewHolder(itemView);
    }

    public void setOnClickListener(OnPicClickListener listener) {
        this.listener = listener;
    }
}
