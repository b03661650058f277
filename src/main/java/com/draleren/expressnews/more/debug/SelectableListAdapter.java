/*
 * Fills a list of CityInfo rows, each showing the city name and a select icon that is marked when
 * its id matches the selected city stored in SharedSettings. createItemView either reuses the
 * holder kept in a recycled view's tag or inflates a new row and builds one with createHolder. It
 * then hides the divider on the last row and hands the holder to bindItem. The name is Chinese or
 * English depending on the language setting read at bind time.
 */
package com.draleren.expressnews.more.debug;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.draleren.expressnews.more.set.SharedSettings;

import app.ui.BaseArrayAdapter;

import java.util.List;

public class SelectableListAdapter extends BaseArrayAdapter<CityInfo> {
    public SelectableListAdapter(Context context, int layoutId, List<CityInfo> items) {
        super(context, layoutId);
        this.items = items;
    }

    @Override
    public View createItemView(int position, View convertView) {
        View view = convertView;
        SelectableItemHolder holder;
        // A null convertView means there is no recycled row; storing the holder as the tag lets
        // later reuse skip the findViewById lookups.
        if (view == null) {
            view = inflateLayout(R.layout.news_list_item_base_layout);
            holder = (SelectableItemHolder) createHolder(view);
            view.setTag(holder);
        } else {
            holder = (SelectableItemHolder) view.getTag();
        }

        // Only the last row hides its divider, and every other row sets VISIBLE again because a
        // recycled view may come from the last position; with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Binding errors are printed and swallowed, so the row is still returned, showing whatever
        // the recycled holder held before.
        try {
            this.bindItem(holder, items.get(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    protected Object createHolder(View view) {
        SelectableItemHolder holder = new SelectableItemHolder();
        holder.nameText = view.findViewById(R.id.item_name);
        holder.selectIcon = view.findViewById(R.id.select_icon);
        holder.divider = view.findViewById(R.id.rank_item_line);
        return holder;
    }

    protected void bindItem(Object itemHolder, Object item) {
        SelectableItemHolder holder = (SelectableItemHolder) itemHolder;
        CityInfo cityInfo = (CityInfo) item;
        holder.nameText.setText(SharedSettings.isChinese(context)?cityInfo.getName():cityInfo.getNameEn());
        CityInfo selectedCity = SharedSettings.getSelectedCityFromContext(context);
        // The icon is marked only when the stored id is non-empty and equal; a selected city with
        // an empty id marks no row.
        if (null != selectedCity && !TextUtils.isEmpty(selectedCity.getId()) && selectedCity.getId().equals(cityInfo.getId())) {
            holder.selectIcon.setSelected(true);
        } else {
            holder.selectIcon.setSelected(false);
        }
    }

    /**
     * Only the list reference is replaced; createItemView reads it for the size and each position.
     */
    public void setItems(List<CityInfo> items) {
        this.items = items;
    }

    class SelectableItemHolder {
        TextView nameText;
        ImageView selectIcon;
        View divider;
    }
}
