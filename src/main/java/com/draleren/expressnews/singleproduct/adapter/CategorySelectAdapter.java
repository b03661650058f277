/*
 * Renders at most twelve category tags and lets the user pick up to five of them. getView draws
 * each tag as pressed or normal by checking selectedItems and wires a tap to toggleSelection.
 * toggleSelection edits that list, calls notifyDataSetChanged so every visible tag redraws its
 * state, and then passes the whole list to the listener. A listener has to be set through
 * setOnItemClickListener before the first tap that changes the selection.
 */
package com.draleren.expressnews.singleproduct.adapter;

import app.toast.ToastUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.belvonor.android.R;

import java.util.ArrayList;

import app.model4.Category;

public class CategorySelectAdapter extends BaseAdapter {
    private Context context;

    private int normalTextColor;
    private int selectedTextColor;

    private ArrayList<Category> items;

    /**
     * Selected categories in the order they were tapped, matched by Category equality.
     * setSelectedItems swaps in the caller's list, and toggles then edit that same list object.
     */
    private ArrayList<Category> selectedItems = new ArrayList<>();
    private OnSelectionChangedListener listener;

    public CategorySelectAdapter(Context context, ArrayList<Category> data) {
        this.context  = context;
        this.items = data;
        normalTextColor = context.getResources().getColor(R.color.color_333333);
        selectedTextColor = context.getResources().getColor(R.color.dm_main);
    }

    /**
     * Removes the item if present, otherwise adds it while fewer than five are chosen, and reports
     * the list only when it really changed. With five chosen, tapping a sixth shows the limit
     * toast and returns before the listener is called; tapping one of the five drops the count to
     * four and notifies.
     */
    private void toggleSelection(Category item, View view) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            notifyDataSetChanged();
        } else {
            if (selectedItems.size() < 5) {
                selectedItems.add(item);
                notifyDataSetChanged();
            } else {
                ToastUtils.showBottomCustomToast("最多选择5个分类");
                return;
            }
        }
        listener.onSelectionChanged(selectedItems);
    }

    /**
     * Reuses the holder kept in the row's tag. The click listener is set again on every bind, so a
     * recycled view toggles the category now at its position rather than the one it first showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder2 holder;
        if (convertView == null) {
            holder = new TagViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sp_tag, parent, false);
            holder.tagText = convertView.findViewById(R.id.txt_tag);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder2) convertView.getTag();
        }

        Category item = items.get(position);
        holder.tagText.setText(item.getName());
        holder.tagText.setOnClickListener(view -> {
            toggleSelection(item, view);
        });

        if (selectedItems.contains(item)) {
            holder.tagText.setBackgroundResource(R.drawable.tag_press);
            holder.tagText.setTextColor(selectedTextColor);
        } else {
            holder.tagText.setBackgroundResource(R.drawable.tag_nomal);
            holder.tagText.setTextColor(normalTextColor);
        }

        return convertView;
    }

    public void setSelectedItems(ArrayList<Category> selectedItems) {
        // Does not call notifyDataSetChanged, so tags show the new selection only after the next
        // refresh.
        this.selectedItems = selectedItems;
    }

    // Show at most 12 tags
    @Override
    public int getCount() {
        // With 20 categories this returns 12, so getView and getItem are only asked for positions
        // 0 to 11.
        if (items.size() <= 12) {
            return items.size();
        } else {
            return 12;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<Category> selectedItems);
    }

    public void setOnItemClickListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    class TagViewHolder2 {
        public TextView tagText;
    }
}
