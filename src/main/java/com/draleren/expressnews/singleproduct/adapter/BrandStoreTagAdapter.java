/*
 * Shows tag items as rows with a name, a promoted-item count and a sized image, and passes row
 * clicks by position to the listener held by BaseRecyclerAdapter. The adapter keeps its own
 * reference to the list, and binding and the item count both read that field. setTags therefore
 * swaps the shown data and refreshes every row.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.TagGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BrandStoreTagAdapter extends BaseRecyclerAdapter<TagGroup.TagItem> {

    /**
     * Starts as the same list given to the base constructor. setTags replaces only this reference,
     * and null is allowed because getItemCount then reports 0.
     */
    private List<TagGroup.TagItem> tags;

    public BrandStoreTagAdapter(Context context, ArrayList<TagGroup.TagItem> tags) {
        super(context, tags);
        this.tags = tags;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.tag_tag_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new TagViewHolder2(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed cast or a position past the end of the
        // list, is printed and the row stays partly bound instead of crashing.
        try {
            TagViewHolder2 viewHolder = (TagViewHolder2) holder;
            TagGroup.TagItem item = tags.get(position);
            viewHolder.name.setText(item.getResName());
            String count = item.getSpCount();
            // An empty or null count is shown as 0 before the fixed suffix is added.
            if (TextUtils.isEmpty(count)) {
                count = "0";
            }
            viewHolder.num.setText(count + "个促销商品");
            String brandImage = ImageUrlUtils.buildUrlWithSize(item.getShowImage(), 300, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.image, brandImage);
            // The lambda captures the position at bind time, and the click reports that value.
            viewHolder.itemView.setOnClickListener(v -> performItemClick(position, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performItemClick(int position, View v) {
        if (onItemClickListener != null) {
            // No parent or view is passed, and the position fills both the position and the id
            // arguments. Nothing happens when no listener is set.
            onItemClickListener.onItemClick(null, null, position, position);
        }
    }

    private static class TagViewHolder2 extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public TextView name;
        public TextView num;

        public TagViewHolder2(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.item_image);
            name = itemView.findViewById(R.id.item_name);
            num = itemView.findViewById(R.id.item_num);
            // The count view is hidden when the holder is created, but binding still sets its
            // text.
            num.setVisibility(View.GONE);
        }
    }

    public void setTags(List<TagGroup.TagItem> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (tags == null) return 0;
        return tags.size();
    }
}
