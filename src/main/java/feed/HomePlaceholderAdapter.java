/*
 * Wraps a vlayout DelegateAdapter that shows either one centred text row or none. Callers add
 * getAdapter() to their DelegateAdapter, then drive the row with setVisible and setMessage. The
 * inner RowAdapter reads the outer visible and message fields whenever it counts or binds, so each
 * setter notifies it to make the list re-read them.
 */
package feed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * One row with a message ("加载中...", "暂无数据") where the local home's feed is still loading or
 * empty; hidden, it has no row.
 */
public class HomePlaceholderAdapter {

    private final Context context;
    /**
     * Starts true, so a newly added placeholder shows a row at once, with empty text until
     * setMessage is called.
     */
    private boolean visible = true;
    private String message = "";
    private final RowAdapter adapter = new RowAdapter();

    public HomePlaceholderAdapter(Context context) {
        this.context = context;
    }

    public void setVisible(boolean visible) {
        // Refreshes only on a real change; setMessage, by contrast, always refreshes.
        if (this.visible != visible) {
            this.visible = visible;
            adapter.notifyDataSetChanged();
        }
    }

    public void setMessage(String message) {
        // Null becomes "", so onBindViewHolder never passes null to setText.
        this.message = message == null ? "" : message;
        adapter.notifyDataSetChanged();
    }

    public DelegateAdapter.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    private class RowAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new SingleLayoutHelper();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            // 40dp in pixels for the current density, for example 80px at density 2.0, used for
            // both top and bottom padding.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            text.setPadding(0, pad, 0, pad);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(text) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(message);
        }

        @Override
        public int getItemCount() {
            // The count of 0 or 1 alone decides whether the row exists; SingleLayoutHelper lays
            // out that single item.
            return visible ? 1 : 0;
        }
    }
}
