/*
 * Array adapter over TagInfo that shows each tag's title. It uses the caller's list directly, so
 * edits to that list appear after notifyDataSetChanged. The TagType given at construction picks
 * the row layout, and rows are recycled through a holder stored in the view's tag.
 */
package com.draleren.expressnews.pribenex.compose.post.addtag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.ui.BaseArrayAdapter;
import model.TagInfo;

import java.util.List;

public class TagAdapter extends BaseArrayAdapter<TagInfo> {

    private TagType _tagType = TagType.SearchResultTag;

    public enum TagType {SearchResultTag, SelectedTag, RecentTag, HotTag}

    public TagAdapter(Context context, int defaultLayoutId, List<TagInfo> items, TagType type) {
        super(context, defaultLayoutId);
        this.items = items;
        this._tagType = type;
    }

    @Override
    protected View createItemView(int position, View convertView) {
        TagViewHolder2 viewHolder;
        if (convertView == null) {
            // SelectedTag, RecentTag and HotTag use the grid cell and SearchResultTag uses the
            // list row. A recycled view keeps the layout it was made with, which holds because the
            // type is fixed per adapter.
            if(_tagType == TagType.SelectedTag
                    || _tagType == TagType.RecentTag
                    || _tagType == TagType.HotTag)
            {
                // 网格样式
                convertView = inflateLayout(R.layout.pribenex_grid_item_tag);
            }else{
                // 搜索tag的样式
                convertView = inflateLayout(R.layout.pribenex_list_item_tag);
            }

            viewHolder = (TagViewHolder2) createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TagViewHolder2) convertView.getTag();
        }

        // A failing bind, such as a position beyond the list, is printed and the row is returned
        // with its previous or empty text.
        try {
            bindViewHolder(viewHolder,
                    items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    protected void setup() {

    }

    static class TagViewHolder2 {
        TextView titleView;
    }

    /**
     * Looks up item_title, which both row layouts must contain for the cast and setText to work.
     */
    protected Object createViewHolder(View convertView) {
        TagViewHolder2 viewHolder = new TagViewHolder2();
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
        return viewHolder;
    }

    protected void bindViewHolder(Object holder, Object tagObj) {
        TagViewHolder2 viewHolder = (TagViewHolder2) holder;
        final TagInfo tag = (TagInfo) tagObj;
        viewHolder.titleView.setText(tag.getTitle());
    }

}
