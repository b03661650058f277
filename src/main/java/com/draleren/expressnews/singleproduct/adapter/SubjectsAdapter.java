/*
 * Lists subjects as rows showing a cover image, title, subtitle and product count, in a plain
 * RecyclerView. setSubjects swaps in the list and refreshes, and a null list shows no rows. A row
 * click passes its position and subject to the listener set by setOnItemClickListener; with no
 * listener set, the click is ignored.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.viewholder.push.SpSubjectViewHolder;

import app.callback.ValueSelectListener;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.model4.SubjectInfo;

public class SubjectsAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SubjectInfo> subjects;
    private ValueSelectListener onItemClickListener;

    public SubjectsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The given list is kept by reference; null is allowed and yields zero rows.
     */
    public void setSubjects(ArrayList<SubjectInfo> subjects) {
        this.subjects = subjects;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_single_product_subject, viewGroup, false);
        return new SpSubjectViewHolder(view,0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        SpSubjectViewHolder holder = (SpSubjectViewHolder) viewHolder;

        // Safe to index here, because getItemCount is zero when subjects is null.
        final SubjectInfo item = subjects.get(i);
        // The position is captured at bind time and is forwarded as-is on click.
        holder.itemView.setOnClickListener(v -> onSubjectClick(i, item, v));
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_d7_asp178, holder.coverImage, item.getCoverUrl());
        holder.titleText.setText(item.getTitle());
        holder.subTitleText.setText(item.getSubTitle());
        // The product count is inserted into a string resource through its format argument.
        holder.countText.setText(context.getString(R.string.single_product_subjects_product_count, item.getSpNum()));
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    public void setOnItemClickListener(ValueSelectListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Ignored when no listener has been set.
     */
    private void onSubjectClick(int pos, SubjectInfo item, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onValueSelected(pos, item);
        }
    }
}
