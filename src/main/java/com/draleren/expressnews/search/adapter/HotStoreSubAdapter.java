/*
 * Binds a list of stores as logo tiles, optionally preceded by a bold title row taken from a
 * MenuItem. When a header is present it takes position 0, and every later position maps to store
 * index position minus one. Tapping a logo reports the store and its data index to the inherited
 * item listener.
 */
package com.draleren.expressnews.search.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.Title3ViewHolder;
import com.draleren.expressnews.viewholder.search.HotStoreViewHolder;

import app.ad.model.MenuItem;
import app.image2.GlideImageUtils;
import store.Store;

@Deprecated
public class HotStoreSubAdapter extends BaseSubAdapter<Store> {
    /**
     * density is read from the display metrics when the title row is bound.
     */
    private float density;
    private MenuItem header;

    /**
     * Only subclasses or code in this package can create an instance, and it hands a null context
     * and a null layout helper to the base adapter.
     */
    protected HotStoreSubAdapter() {
        super(null, null);
    }

    /**
     * The position reported is the store's index in data.
     */
    private void onStoreClicked(int position, Store store, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, store);
        }
    }

    @Override
    public int getItemCount() {
        // The hidden flag from the base adapter collapses the section to no rows.
        if (hidden) {
            return 0;
        }
        int count = 0;
        if (header != null) {
            count++;
        }
        if (data != null) {
            count += data.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the title only while a header is set; otherwise every row is a store.
        if (header != null && position == 0) {
            return 24;
        }
        return 19;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 19: {
                HotStoreViewHolder vh = (HotStoreViewHolder) holder;
                // For example, with a header, position 3 binds store index 2; without one it binds
                // store index 3.
                int dataIndex = header != null ? position - 1 : position;
                Store store = data.get(dataIndex);
                String url = null;
                // For a null store the click listener is cleared so that a recycled tile cannot
                // fire for the store it showed before, and url stays null.
                if (store != null) {
                    final int finalDataIndex = dataIndex;
                    vh.itemView.setOnClickListener(view -> onStoreClicked(finalDataIndex, store, view));
                    url = store.getLogoUrl();
                } else {
                    vh.itemView.setOnClickListener(null);
                }
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, vh.logo, url);
                break;
            }
            case 24: {
                Title3ViewHolder th = (Title3ViewHolder) holder;
                ViewGroup.LayoutParams lp = th.titleText.getLayoutParams();
                // Density turns 6dp into pixels; at density 3 the bottom margin becomes 18px.
                density = th.titleText.getResources().getDisplayMetrics().density;
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).bottomMargin = (int) (6 * density);
                    // The params are set again so that the changed margin takes effect in layout.
                    th.titleText.setLayoutParams(lp);
                }
                th.titleText.setTextSize(16f);
                th.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                th.titleText.setTextColor(context.getResources().getColor(R.color.text_color_33));
                if (header != null) {
                    th.titleText.setText(header.text);
                } else {
                    th.titleText.setText("");
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 19:
                return new HotStoreViewHolder(context, parent);
            case 24:
                return new Title3ViewHolder(context, parent);
            default:
                // Unknown view types fall back to the base adapter.
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
