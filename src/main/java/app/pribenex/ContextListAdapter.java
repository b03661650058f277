/*
 * BaseAdapter that only stores a Context in a public field. It reports zero items, null items and
 * null views, with each item id equal to its position, so it shows nothing unless a subclass
 * overrides these methods.
 */
package app.pribenex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ContextListAdapter extends BaseAdapter {
    public Context context;

    public ContextListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
