package popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One-column drop-down list of a filter bar (categories, areas or sort orders): each row shows an
 * entry's detail (its name) and, when given, its link (the count) at the right; the selected row
 * is highlighted. A tap reports the row to the listener and closes the popup.
 */
public class DropDownAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(int position, Object item);

        void onItemDismiss(int position);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#FF4A6D");

    private final Context context;
    private final ItemClickListener listener;
    private final ArrayList<PopupEntry> entries;
    /** The filter this list belongs to (0 category, 1 area, 2 sort), as the caller numbers them. */
    private final int filterType;
    private final ListView listView;
    private PopupWindow popup;
    private String selectedDetail;

    public DropDownAdapter(Context context, ItemClickListener listener, ArrayList<PopupEntry> entries, int filterType) {
        this.context = context;
        this.listener = listener;
        this.entries = entries != null ? entries : new ArrayList<>();
        this.filterType = filterType;
        for (PopupEntry entry : this.entries) {
            if (entry.enabled) {
                selectedDetail = entry.detail;
            }
        }
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PopupEntry entry = this.entries.get(position);
            selectedDetail = entry.detail;
            notifyDataSetChanged();
            if (this.listener != null) {
                this.listener.onItemClick(position, entry);
            }
            if (popup != null) {
                popup.dismiss();
            }
            if (this.listener != null) {
                this.listener.onItemDismiss(position);
            }
        });
    }

    public int getFilterType() {
        return filterType;
    }

    /** The list to put into the popup. */
    public View getView() {
        return listView;
    }

    /** Remembers the popup (closed after a tap) and runs onDismiss whenever it closes. */
    public void show(PopupWindow popupWindow, Runnable onDismiss) {
        popup = popupWindow;
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismiss == null ? null : onDismiss::run);
        }
    }

    /** Highlights the row with the entry's detail; null clears the highlight. */
    public void setSelected(PopupEntry entry) {
        selectedDetail = entry == null ? null : entry.detail;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public PopupEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(16);
            row.setPadding(pad, dp(12), pad, dp(12));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView count = new TextView(context);
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            count.setTextColor(Color.GRAY);
            row.addView(count);
        }
        PopupEntry entry = entries.get(position);
        TextView name = (TextView) row.getChildAt(0);
        TextView count = (TextView) row.getChildAt(1);
        name.setText(entry.detail);
        boolean selected = selectedDetail != null && selectedDetail.equals(entry.detail);
        name.setTextColor(selected ? SELECTED_COLOR : Color.DKGRAY);
        count.setText(TextUtils.isEmpty(entry.link) ? "" : entry.link);
        return row;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
