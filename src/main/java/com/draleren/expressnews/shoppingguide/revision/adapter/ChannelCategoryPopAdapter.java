package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import java.util.List;

/**
 * The filter rows of the drop-down under one category chip (ChannelCategoryPopLayout): the same
 * select-all box and tag cloud as the drawer's rows, in the popup's own compact row.
 */
public class ChannelCategoryPopAdapter extends GeneralChannelFilterAdapter {

    public ChannelCategoryPopAdapter(Context context, List<CategoryNode.CategoryChild> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 304) {
            return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.general_channel_select_child_category_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
