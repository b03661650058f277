/*
 * Adapter that shows each string of a topic list as one row. It picks the row background by
 * position, so the rows form a rounded group. The list passed in is kept by reference, so later
 * changes the caller makes to it show on the next getView.
 */
package com.draleren.expressnews.at;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonor.android.R;

import java.util.ArrayList;
import java.util.List;

public class AtWeListAdapter extends BaseAdapter {
    private List<String> mData = new ArrayList<String>();
    private LayoutInflater mInflater;

    public AtWeListAdapter(Context aContext, List<String> aData) {
        mData = aData;
        mInflater = LayoutInflater.from(aContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View aView = mInflater.inflate(R.layout.news_at_list_item_layout, null);
        TextView aItemName = (TextView) aView.findViewById(R.id.item_name);
        LinearLayout aMainView = (LinearLayout) aView.findViewById(R.id.main_layout);
        aView.setTag(aItemName);
        aItemName.setText(mData.get(position));
        // Position 0 always gets the top background, even when it is also the last row. With 3
        // rows, for example, row 0 is top, row 2 is bottom and row 1 is middle.
        if (position == 0) {
            aMainView.setBackgroundResource(R.drawable.selector_item_top);
        } else if (position == getCount() - 1) {
            aMainView.setBackgroundResource(R.drawable.selector_item_bottom);
        } else {
            aMainView.setBackgroundResource(R.drawable.selector_item_middle);
        }
        return aView;
    }
}
