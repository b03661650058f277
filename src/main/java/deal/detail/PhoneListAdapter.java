/*
 * A list adapter that shows one phone number string per row. Rows are recycled: a new row is
 * inflated only when no view is handed back, and its TextView is cached in a ViewHolder kept in
 * the view's tag.
 */
package deal.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.belvonor.android.R;

import java.util.ArrayList;

public class PhoneListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;

    public class ViewHolder {
        public TextView phoneText;
    }

    public PhoneListAdapter(Context context, ArrayList<String> phoneList) {
        this.context = context;
        items = phoneList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_list_item_phone_item, null);
            holder.phoneText = (TextView) convertView.findViewById(R.id.item_phone);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.phoneText.setText(items.get(position));
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Returns null for every position, so callers read the numbers from their own list.
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }
}
