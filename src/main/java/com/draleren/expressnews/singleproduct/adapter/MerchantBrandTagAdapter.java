/*
 * Shows at most twelve merchant or brand filter options as tags, with up to five selectable. It
 * works like the category tag adapter: getView colours each tag from selectedItems and routes taps
 * to toggleSelection. toggleSelection edits that list, refreshes every tag, then hands the full
 * list to the listener set through setOnItemClickListener. The type passed to the constructor only
 * changes the wording of the limit toast.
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

import app.model4.FilterOption;

public class MerchantBrandTagAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read only when the five-item cap is reached, to choose the toast text.
     */
    private int type;

    private int normalTextColor;
    private int selectedTextColor;

    private ArrayList<FilterOption> items;

    /**
     * Membership uses FilterOption equality. setSelectedItems can replace this with the caller's
     * list, which is then edited in place by taps.
     */
    private ArrayList<FilterOption> selectedItems = new ArrayList<>();
    private OnSelectionChangedListener listener;

    public MerchantBrandTagAdapter(Context context, int type, ArrayList<FilterOption> data) {
        this.context  = context;
        this.type = type;
        this.items = data;
        normalTextColor = context.getResources().getColor(R.color.color_333333);
        selectedTextColor = context.getResources().getColor(R.color.dm_main);
    }

    /**
     * Adding happens only while the list holds fewer than five. At five, a new option gets a toast
     * and an early return, so neither a redraw nor the listener happens. Removing always succeeds
     * and is reported.
     */
    private void toggleSelection(FilterOption item, View view) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            notifyDataSetChanged();
        } else {
            if (selectedItems.size() < 5) {
                selectedItems.add(item);
                notifyDataSetChanged();
            } else {
                // type 0 lists merchants, otherwise brands
                if (type == 0) {
                    ToastUtils.showBottomCustomToast("最多可选5个商家");
                } else {
                    ToastUtils.showBottomCustomToast("最多可选5个品牌");
                }
                return;
            }
        }
        listener.onSelectionChanged(selectedItems);
    }

    /**
     * The click listener is set again on each bind, so a recycled row toggles the option at its
     * current position. The label comes from the option's name field.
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

        FilterOption item = items.get(position);
        holder.tagText.setText(item.name);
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

    /**
     * Takes the list without copying or redrawing; call notifyDataSetChanged afterwards for the
     * tags to reflect it.
     */
    public void setSelectedItems(ArrayList<FilterOption> selectedItems) {
        this.selectedItems = selectedItems;
    }

    // Show at most 12 tags
    @Override
    public int getCount() {
        // Caps the visible tags, so options past index 11 are never bound.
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
        void onSelectionChanged(ArrayList<FilterOption> selectedItems);
    }

    public void setOnItemClickListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    class TagViewHolder2 {
        public TextView tagText;
    }
}
