/*
 * Renders ChannelCategory rows, each showing the value of getName_ch, and marks the one row whose
 * index equals the selected position with a visible check icon and the dm_main colour.
 * createItemView inflates a row only when none is recycled. It builds a holder with
 * createViewHolder and keeps it in the view tag. It then fills the text with bindViewHolder and
 * applies the selection styling last.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import java.util.ArrayList;

import app.category.ChannelCategory;
import app.ui.BaseArrayAdapter;

public class DisclosureCategoryAdapter extends BaseArrayAdapter<ChannelCategory> {

    /**
     * -1 matches no row, so nothing is checked until setSelectedPosition is called; any index
     * outside the list behaves the same way.
     */
    private int selectedPosition = -1;

    public DisclosureCategoryAdapter(Context context, int resource, ArrayList<ChannelCategory> items) {
        super(context, resource);
        this.items = items;
    }

    static class CategoryViewHolder {
        ImageView checkIcon;
        TextView  textView;
    }

    @Override
    protected View createItemView(int position, View convertView) {
        View view = convertView;
        CategoryViewHolder viewHolder;
        if (convertView == null) {
            view = this.inflateLayout(R.layout.list_item_disclosure_category_layout);
            // The holder is built once per inflated row; the tag lets recycled rows skip the
            // findViewById lookups.
            viewHolder = (CategoryViewHolder)this.createViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder)view.getTag();
        }
        this.bindViewHolder(viewHolder, this.items.get(position));
        // Both branches set visibility and colour because a recycled row may still carry the
        // styling of a previously selected row; INVISIBLE keeps the icon's space so the text does
        // not shift.
        if (selectedPosition == position) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.dm_main));
        } else {
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.text_color_33));
        }
        return view;
    }

    protected Object createViewHolder(View view) {
        CategoryViewHolder holder = new CategoryViewHolder();
        holder.checkIcon = view.findViewById(R.id.item_check);
        holder.textView = view.findViewById(R.id.item_text);
        return holder;
    }

    protected void bindViewHolder(Object o, Object o1) {
        CategoryViewHolder holder = (CategoryViewHolder) o;
        ChannelCategory category = (ChannelCategory) o1;
        holder.textView.setText(category.getName_ch());
    }

    /**
     * Only stores the index; visible rows show the change when createItemView runs for them again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
