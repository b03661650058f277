/*
 * Shows service cells, each with a name and an image loaded through GlideImageUtils over a
 * placeholder drawable. getItemCount pads the count up to whole rows of four, and onBindViewHolder
 * leaves the padding cells invisible. Every position reports view type 30, which
 * onCreateViewHolder maps to ServiceSubViewHolder.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.model.ServiceItem;
import app.image2.GlideImageUtils;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.ServiceSubViewHolder;

public class ServiceSubAdapter extends BaseSubAdapter<ServiceItem> {


    public ServiceSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemCount() {
        // A hidden adapter reports no cells even when data is present.
        if (hidden) {
            return 0;
        }

        // Null data counts as zero items, so no rows are produced and onBindViewHolder is never
        // reached with a null list.
        int c = data != null ? data.size() : 0;

        // Round up to full rows of four cells
        int line = c / 4 + ((c % 4 > 0) ? 1 : 0);

        // Example: 5 items give line = 1 + 1 = 2, so 8 positions are reported and positions 5 to 7
        // become blank cells.
        return line * 4;
    }

    @Override
    public int getItemViewType(int position) {
        return 30;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 30) {
            ServiceSubViewHolder serviceSubViewHolder = (ServiceSubViewHolder)holder;

            ServiceItem item = null;
            // Positions at or past data.size() are padding cells and keep item null.
            if (position < data.size()) {
                item = data.get(position);
            }

            if (item != null) {
                serviceSubViewHolder.imageView.setVisibility(View.VISIBLE);
                serviceSubViewHolder.nameText.setVisibility(View.VISIBLE);

                serviceSubViewHolder.nameText.setText(item.getName());
                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, serviceSubViewHolder.imageView, item.getImage());
            } else {
                // INVISIBLE rather than GONE keeps the blank cell's space, so the row still lays
                // out as four cells.
                serviceSubViewHolder.imageView.setVisibility(View.INVISIBLE);
                serviceSubViewHolder.nameText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 30) {
            return new ServiceSubViewHolder(context, parent);
        }
        // Only type 30 is reported here, so other types are left to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

}
