/*
 * Supplies exactly one fixed row inflated from item_line, whatever the data list holds, or no row
 * while the base adapter's hidden flag is set. The row has no bound content, so onBindViewHolder
 * is empty and the holder is an anonymous subclass, which is needed because
 * RecyclerView.ViewHolder is abstract.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;

public class LineSubAdapter extends BaseSubAdapter<String> {

    public LineSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // line row
        return 58;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_line, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }
}
