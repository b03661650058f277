/*
 * Shows a horizontal row of feed tags with one highlighted, and reports a new choice by its
 * position. setTags stores the list and picks the selected tag from an index. onBindViewHolder
 * styles each chip by comparing its id with the selected tag's id, and onTagClick moves the
 * selection, rebinds all rows and calls the listener.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalFeedTag;

import java.util.ArrayList;

import listener.OnTagSelectedListener;

import util.DisplayUtils;

public class LocalHomeFeedTagAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<LocalFeedTag> tags;
    private OnTagSelectedListener tagSelectedListener;
    /**
     * Must be non-null before any bind or click, because both read its id. setTags sets it only
     * when the given index falls within the list.
     */
    private LocalFeedTag selectedTag;

    public LocalHomeFeedTagAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setTags(ArrayList<LocalFeedTag> tags, int seletedPos){
        this.tags = tags;
        // A negative or out-of-range index, or a null list, leaves the previous selection in
        // place.
        if (seletedPos >= 0 && tags != null && seletedPos < tags.size()){
            selectedTag = tags.get(seletedPos);
        }
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedTagHolder h = (FeedTagHolder) holder;
        // m1 is 7.5dp in pixels, so each outer chip gets 15dp on its strip edge and 7.5dp
        // everywhere else.
        int m1 = DisplayUtils.dpToPx(7.5f);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) h.tagView.getLayoutParams();
        if (position == 0){
            lp.leftMargin = m1 * 2;
            lp.rightMargin = m1;
        } else if (position == getItemCount() - 1){
            lp.leftMargin = m1;
            lp.rightMargin = m1 * 2;
        } else {
            lp.leftMargin = m1;
            lp.rightMargin = m1;
        }
        LocalFeedTag tag = tags.get(position);
        // Each bind first restores the normal look, because a recycled holder may still show the
        // selected style.
        h.tagView.setSelected(false);
        h.tagView.setBackgroundResource(R.drawable.bg_common_tag_normal);
        h.tagView.setTextColor(context.getResources().getColor(R.color.text_color_33));
        h.tagView.setText(tag.name);
        // Selection is matched by id rather than by object, so a new list with a tag of the same
        // id keeps that chip highlighted.
        if (selectedTag.id == tag.id){
            h.tagView.setSelected(true);
            h.tagView.setBackgroundResource(R.drawable.bg_common_tag_selected);
            h.tagView.setTextColor(context.getResources().getColor(R.color.dm_main));
        }

        h.tagView.setOnClickListener(view -> {
            onTagClick(tag, position, view);
        });
    }

    private void onTagClick(LocalFeedTag tag, int position, View view){
        // Tapping the already selected tag does nothing. Otherwise every row is rebound so the old
        // chip loses its highlight, and the listener receives the position captured at bind time.
        if (selectedTag.id != tag.id) {
            selectedTag = tag;
            notifyDataSetChanged();
            if (tagSelectedListener != null) {
                tagSelectedListener.onTagSelected(position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_local_home_feed_tag_item, parent, false);
        return new FeedTagHolder(view);
    }

    class FeedTagHolder extends RecyclerView.ViewHolder{
        public TextView tagView;

        FeedTagHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.subcategory);
        }
    }

    public void setOnItemClickListener(OnTagSelectedListener listener) {
        this.tagSelectedListener = listener;
    }
}
