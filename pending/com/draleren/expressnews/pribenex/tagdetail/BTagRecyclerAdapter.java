package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import model.BrandTag;
import model.TagInfo;

import java.util.ArrayList;

/**
 * Binds each tag as a small gray chip in a recycler list; click handling is passed to the shared
 * item listener.
 */
public class BTagRecyclerAdapter extends BaseRecyclerAdapter<BrandTag> {
    public BTagRecyclerAdapter(Context context, ArrayList<BrandTag> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.recyclerview_tag_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void bindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The list holds BrandTag but is read as TagInfo, so BrandTag must be a TagInfo subtype
        // for this assignment to compile.
        final TagInfo tagInfo = this.data.get(position);

        holder.tagText.setText(tagInfo.getTitle());
        holder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        holder.tagText.setTextColor(context.getResources().getColor(R.color.color_gray_2));
        holder.tagText.setBackgroundResource(R.drawable.bg_recycler_tag_selector3);

        // The click reports the adapter position as both position and id, with no parent view or
        // item view.
        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener has been set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, null, position, position);

                }
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.tagText = (TextView) itemView.findViewById(R.id.item_tag);
        }
    }
}
