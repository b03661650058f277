/*
 * Lists public-test items horizontally with a trailing "more" cell, and both kinds of cell are 38%
 * of the screen width. Type 1 marks positions inside items, type 2 the single position just past
 * them, and type 0 anything else, which onCreateViewHolder leaves to the base adapter. Item cells
 * get a title, their first image and an applicant count. Any tap, on an item or on more, calls
 * PageChangeListener.onPageChanged with the tapped position, so the listener tells the more cell
 * apart by its position being equal to items.size(). Binding errors are printed and swallowed,
 * which can leave a cell partly filled.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.callback.PageChangeListener;
import app.ad.model.FeedItem;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import java.util.ArrayList;

public class DealHomeListPublicTestGroupRVAdapter extends BaseSubAdapter<RecyclerView.ViewHolder> {
    private ArrayList<FeedItem> items;
    private Context adapterContext;
    /**
     * Screen width in pixels, read once at construction; both cell widths derive from it.
     */
    private int screenWidth;

    protected LayoutInflater inflater;

    /**
     * Set directly or through setOnDmItemClickListener; while it is null, taps do nothing.
     */
    public PageChangeListener itemClickListener;

    public DealHomeListPublicTestGroupRVAdapter(Context context, final ArrayList<FeedItem> items) {
        super(context, null);
        this.items = items;
        adapterContext = context;
        inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemCount() {
        // The more cell is added only when there is at least one item: 3 items give 4 cells, and
        // none or null give 0.
        int moreCount = 0;
        if (items != null && items.size() > 0) {
            moreCount = 1;
        }
        return (items == null ? 0 : items.size()) + moreCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With null items every position is type 0; a position equal to the size is the more cell.
        if (items != null) {
            if (position < items.size()) {
                return 1;
            } else if (position == items.size()) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                final FeedItem item = items.get(position);
                bindPublicTestItem((PublicTestViewHolder) holder, item, position);
                // Click listeners are set on every bind so that the captured position matches the
                // cell's current position.
                holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
                break;
            case 2:
                resizeMoreItem((MoreViewHolder) holder);
                // For the more cell the position equals items.size(), for example 3 with three
                // items.
                holder.itemView.setOnClickListener(v -> onMoreClicked(position, v));
                break;
        }
    }

    public void setOnDmItemClickListener(PageChangeListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View itemLayout = inflater.inflate(R.layout.home_deal_list_child_item_list_item_public_test_group_layout, parent, false);
                return new PublicTestViewHolder(itemLayout);
            case 2:
                View moreLayout = inflater.inflate(R.layout.item_more_layout, parent, false);
                return new MoreViewHolder(moreLayout);
            default:
                break;
        }
        // Types other than 1 and 2 fall back to the base adapter's holder.
        return super.onCreateViewHolder(parent, viewType);
    }

    class PublicTestViewHolder extends RecyclerView.ViewHolder {

        FixedAspectRatioImageView image;
        TextView titleView;
        TextView applicantsView;

        public PublicTestViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.item_image);
            titleView = v.findViewById(R.id.item_text_info);
            applicantsView = v.findViewById(R.id.item_applicants_count);
        }
    }

    private void resizeMoreItem(MoreViewHolder holder) {
        try {
            ViewGroup.LayoutParams itemLP = holder.rootView.getLayoutParams();
            // When the cell has no layout params yet, its width is left to the layout.
            if (itemLP != null) {
                // On a 1080px screen this is (int)(1080 * 0.38f) = 410, the same width item cells
                // get, so the row stays uniform.
                int width = (int) (screenWidth * 0.38f);
                itemLP.width = width;
                holder.rootView.setLayoutParams(itemLP);
            }
            // The background is set to white on every bind, whether or not the width was changed.
            holder.rootView.setBackgroundColor(ContextCompat.getColor(adapterContext, R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        public MoreViewHolder(View view) {
            super(view);
            // Resizing and coloring act on the view with id rl_more found inside the inflated
            // layout.
            rootView = view.findViewById(R.id.rl_more);
        }
    }

    private void bindPublicTestItem(PublicTestViewHolder holder, FeedItem item, final int position) {
        try {
            holder.titleView.setText(item.title);
            ViewGroup.LayoutParams itemLP = holder.itemView.getLayoutParams();
            if (itemLP != null) {
                int width = (int) (screenWidth * 0.38f);
                itemLP.width = width;
                holder.itemView.setLayoutParams(itemLP);
            }
            ArrayList<String> images = item.images;
            String imageUrl = null;
            // Only the first image is used, with a URL built for size 300; with no images the URL
            // stays null and the placeholder is passed along with it.
            if (images != null && images.size() > 0) imageUrl = ImageUrlUtils.buildUrlWithSize(item.images.get(0), 300, 2);
            GlideImageUtils.displayForContext(adapterContext, R.drawable.image_placeholder_f6f5f4, holder.image, imageUrl);
            if (item.publicTest != null) {
                // Shows the applicant count followed by the sign-up label, or 0 when the item has
                // no publicTest data.
                holder.applicantsView.setText(item.publicTest.applicantsCount + " 人报名");
            } else {
                holder.applicantsView.setText(0 + " 人报名");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemClicked(final int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onPageChanged(position);
        }
    }

    private void onMoreClicked(int position, View v) {
        if (itemClickListener != null) {
            // Uses the same callback as item taps; the listener distinguishes the two by the
            // position.
            itemClickListener.onPageChanged(position);
        }
    }
}
