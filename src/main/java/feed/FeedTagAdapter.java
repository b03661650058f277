/*
 * Draws feed categories as one horizontally scrolling vlayout row over a list of LocalCategory.
 * setTags replaces the list and the selected index, then redraws. A tap calls select, which stores
 * the index, redraws, and passes that category's id and name to the listener. The row counts as a
 * single item, or as none when there are no categories, so an empty list removes it from the page.
 */
package feed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCategory;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of feed categories over the local home's feed (one vlayout row, none without categories):
 * a tap selects the category and tells the listener its id and name.
 */
public class FeedTagAdapter {

    public interface OnFeedTagListener {
        void onFeedTagSelected(int id, String name);
    }

    private final Context context;
    private final List<LocalCategory> tags = new ArrayList<>();
    /**
     * Index into tags of the highlighted category. If it matches no position, no tag is drawn bold
     * or selected.
     */
    private int selected;
    private OnFeedTagListener listener;
    /**
     * One adapter instance, built once. getAdapter returns this same object, and every redraw goes
     * through it.
     */
    private final RowAdapter adapter = new RowAdapter();

    public FeedTagAdapter(Context context) {
        this.context = context;
    }

    public void setOnFeedTagListener(OnFeedTagListener listener) {
        this.listener = listener;
    }

    /** The categories (none: the row goes away) and the one selected. */
    public void setTags(List<LocalCategory> categories, int selectedIndex) {
        // The categories are copied into the adapter's own list, so the caller clearing or
        // changing its list later does not alter the row until setTags is called again.
        tags.clear();
        if (categories != null) {
            tags.addAll(categories);
        }
        selected = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    public DelegateAdapter.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * Only reached from a tag's click listener, so index is always a position that existed when
     * the row was last bound.
     */
    private void select(int index) {
        selected = index;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            LocalCategory tag = tags.get(index);
            listener.onFeedTagSelected(tag.id, tag.name);
        }
    }

    private class RowAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // A single layout helper lays out the one item across the full width.
            return new SingleLayoutHelper();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view is built in code: a scroll view holding one horizontal LinearLayout.
            // onBindViewHolder relies on that layout being child 0.
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            scroll.addView(row);
            return new RecyclerView.ViewHolder(scroll) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout row = (LinearLayout) ((ViewGroup) holder.itemView).getChildAt(0);
            // The tags are rebuilt from scratch on every bind. Clearing first keeps a rebind from
            // appending a second set of tags.
            row.removeAllViews();
            // 12 dp converted to pixels. At density 3 this gives 36 px of side padding and 18 px
            // above and below each tag.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            for (int i = 0; i < tags.size(); i++) {
                TextView tag = new TextView(context);
                tag.setText(tags.get(i).name);
                tag.setGravity(Gravity.CENTER);
                tag.setPadding(pad, pad / 2, pad, pad / 2);
                tag.setSelected(i == selected);
                tag.setTypeface(i == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // A final copy of i, which the click lambda can capture.
                final int index = i;
                tag.setOnClickListener(v -> select(index));
                row.addView(tag);
            }
        }

        @Override
        public int getItemCount() {
            // The whole row is one item. Returning 0 when empty is what hides it.
            return tags.isEmpty() ? 0 : 1;
        }
    }
}
