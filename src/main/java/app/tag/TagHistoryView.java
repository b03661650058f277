/*
 * Generic header showing history entries in a horizontal list through a caller-supplied
 * BaseSubAdapter, with an icon, a label and a clear button. createView inflates once, wires the
 * clear button and spacing, and attaches the adapter. setData shows or hides the root and
 * refreshes the adapter, and bind fills the icon and label; both need createView to have run
 * first. The adapter is attached to the list only inside createView, so calling setAdapter after
 * that leaves the list on the earlier adapter.
 */
package app.tag;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.ad.model.MenuItem;

import java.util.ArrayList;

public class TagHistoryView<T> {
    private Context context;

    private BaseSubAdapter<T> adapter;

    private View rootView;
    private TextView historyText; // 显示历史
    private ImageView iconView;

    private ImageView clearButton; // 显示清除
    private BaseSubAdapter.OnItemClick2Listener itemClickListener2;
    private BaseSubAdapter.OnSubItemClickListener itemClickListener;


    public TagHistoryView(Context context, BaseSubAdapter adapter) {
        this.context = context;
        setAdapter(adapter);

    }

    /**
     * A clear tap reaches both listeners when both are set, the click2 listener first, each with
     * position -1 and a null item.
     */
    private void onClearClick(View view) {
        if (itemClickListener2 != null) {
            itemClickListener2.onItemClick2(-1, null, view);
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick6(-1, null);
        }
    }

    public View createView(ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.search_tag_history_layout, parent,false);

            rootView.setVisibility(View.GONE);
            iconView = rootView.findViewById(R.id.item_icon);
            historyText = rootView.findViewById(R.id.text_history);
            clearButton = rootView.findViewById(R.id.btn_clear);
            clearButton.setOnClickListener(this::onClearClick);
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
            {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);
                    // The added 0.5 rounds to the nearest pixel. At density 2.75, right is 28 and
                    // the first item's left is 41.
                    outRect.right = (int) (10 * App.density + 0.5);
                    if (pos == 0) {
                        outRect.left = (int) (15 * App.density + 0.5);
                    }
                }
            });

            recyclerView.setAdapter(adapter);

        }
        return rootView;
    }


    /**
     * 更新数据
     */
    public void setData(ArrayList<T> history) {
        // A null or empty list hides the header, yet the list is still handed to the adapter and
        // refreshed.
        if (history == null || history.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        adapter.setData(history);
        adapter.notifyDataSetChanged();
    }

    public void bind(MenuItem menuItem) {
        if (menuItem != null) {
            // A resId of 0 hides the icon. A null MenuItem leaves the icon and text as they were.
            if (menuItem.resId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(menuItem.resId);
            } else {
                iconView.setVisibility(View.GONE);
            }
            historyText.setText(menuItem.text);
        }
    }


    /**
     * Listeners go only to the adapter held now; an adapter passed to setAdapter later does not
     * receive them.
     */
    public void setOnItemClick2Listener(BaseSubAdapter.OnItemClick2Listener listener) {
        this.itemClickListener2 = listener;
        if (adapter != null) {
            adapter.setOnItemClick2Listener(listener);
        }
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setAdapter(BaseSubAdapter adapter) {
        this.adapter = adapter;
    }



}
