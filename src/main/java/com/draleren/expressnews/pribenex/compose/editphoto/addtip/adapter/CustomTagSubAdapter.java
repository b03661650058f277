/*
 * A vlayout sub-adapter for SimpleTag items that uses only the tag-row type, with no header or
 * more row. A row is bound only when its item has an empty id, and it is then shown as a
 * create-custom-tag entry with an add icon and a fixed prompt. Clicks on such rows go to the base
 * class item listeners with the data index and the tag.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder.TagViewHolder;

import model.SimpleTag;

public class CustomTagSubAdapter extends BaseSubAdapter<SimpleTag> {

    private LayoutInflater inflater = null;

    public CustomTagSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 19, the same tag-row type that BrandTagSubAdapter uses.
        return 19;
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        } else {
            // With no extra rows, the adapter position equals the data index.
            return data != null ? data.size() : 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int parentPosition) {
        int position = parentPosition;
        TagViewHolder childView = (TagViewHolder) holder;
        final SimpleTag item = data.get(position);

        // Rows for null items, or for items with a non-empty id, get no binding and no click
        // listener in this method.
        if (item != null) {
            String id = item.getId();
            if (TextUtils.isEmpty(id)) { // 空Id = 自定义标签
                String tagName = item.getTitle();
                bindCustomTag(tagName, "点击创建自定义标签", R.drawable.search_tag_add, childView);
                childView.itemView.setBackgroundResource(R.color.white);
                final int childPos = position;
                childView.itemView.setOnClickListener(view -> onCustomTagClicked(childPos, item, childView, view));

            }
        }
    }

    private void onCustomTagClicked(int position, SimpleTag tag, TagViewHolder holder, View view) {
        if (onItemClickListener != null) {
            // When both listeners are set, both are called, the first one before the second.
            onItemClickListener.onItemClick6(position, tag);
        }
        if (onItemClick2Listener != null) {
            onItemClick2Listener.onItemClick2(position, tag, holder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View childView;

        childView = inflater.inflate(R.layout.listitem_sub_tag_item, parent, false);
        RecyclerView.ViewHolder holder = new TagViewHolder(childView);

        ViewGroup.LayoutParams lp2 = holder.itemView.getLayoutParams();
        if (lp2 instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp2;

            // Tag rows get 9dp side margins, the same as the tag rows in BrandTagSubAdapter.
            marginLayoutParams.leftMargin = (int) (App.density * 9.0f);
            marginLayoutParams.rightMargin = (int) (App.density * 9.0f);
            holder.itemView.setLayoutParams(marginLayoutParams);
        }


        return holder;
    }

    private void bindCustomTag(String title, String subTitle, @DrawableRes int iconId, TagViewHolder holder) {
        // A local drawable is set directly with no image loading, and the subtitle is always
        // shown.
        holder.image.setImageResource(iconId);
        holder.title.setText(title);
        holder.subtitle.setText(subTitle);
        holder.subtitle.setVisibility(View.VISIBLE);
    }
}
