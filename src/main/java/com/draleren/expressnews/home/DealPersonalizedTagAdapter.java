/*
 * Binds named tags to rows, showing only the first five. Each row has a divider except the last
 * shown one. A tap on a row's text reports its position through the listener set by
 * setOnDmItemClickListener.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.TypedName;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import app.callback.PageChangeListener;

import java.util.ArrayList;

public class DealPersonalizedTagAdapter extends BaseRecyclerAdapter<TypedName> {
    static class TagViewHolder2 extends RecyclerView.ViewHolder {
        // 标签文本
        public TextView nameView;
        // 竖线
        public View divider;

        public TagViewHolder2(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_item);
            divider = itemView.findViewById(R.id.line);
        }
    }

    public DealPersonalizedTagAdapter(Context context, ArrayList<TypedName> data) {
        super(context, data);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_personalized_tag;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new TagViewHolder2(view);
    }

    @Override
    public int getItemCount() {
        // Caps the count: 8 tags show positions 0–4, 3 tags show all three, and a null list shows
        // none.
        return data != null ? Math.min(data.size(), 5) : 0;
    }

    private PageChangeListener itemClickListener;

    public void setOnDmItemClickListener(PageChangeListener listener) {
        this.itemClickListener = listener;
    }


    private void dispatchItemClick(int position, View v) {
        if (itemClickListener != null) {
            // onPageChanged receives the row position; taps before a listener is set do nothing.
            itemClickListener.onPageChanged(position);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder2 viewHolder = (TagViewHolder2) holder;

        TypedName item = data.get(position);
        if (item != null) {

            viewHolder.nameView.setText(item.name);
            viewHolder.nameView.setOnClickListener(v -> {
                dispatchItemClick(position, v);
            });

            // The divider is hidden on the last shown row, which for 8 tags is position 4 because
            // of the cap in getItemCount.
            viewHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
