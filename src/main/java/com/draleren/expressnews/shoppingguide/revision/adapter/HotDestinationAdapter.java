/*
 * Shows destination categories as a three-column grid, with a full-width title row at the top and
 * a full-width footer row at the bottom. getItemCount drops any partial last row and adds the two
 * extra rows. getItemViewType labels position 0 as the title (307), the last position as the
 * footer (309) and the rest as items (308). onBindViewHolder shifts positions down by one to reach
 * data indices. Item and footer taps both reach onItemClickListener.onItemClick6, and the footer
 * passes a null destination so the listener can tell the two apart.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;

import display.DensityUtil;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class HotDestinationAdapter extends BaseSubAdapter<CategoryNode.CategoryChild> {

    /**
     * Width argument given to ImageUrlUtils.buildUrlWithQuality for grid item images; bindFooter
     * puts 1080 in the same argument slot instead.
     */
    private final int imageWidth = 480;

    public HotDestinationAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Three spans per row, so three one-span items fill a row while the title and footer take
        // all three.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(3);
        layoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions here are offset by getStartPosition(), so this adapter's first and
                // last rows are start and start + count - 1; for example start 10 and count 8 give
                // span 3 at 10 and 17 and span 1 at 11 to 16.
                int start = getStartPosition();
                int count = HotDestinationAdapter.this.getItemCount();
                // The title (first) and the footer (last) span the whole row
                if (start != position && start + count != position + 1) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        layoutHelper.setAutoExpand(false);
        layoutHelper.setHGap(DensityUtil.dp2px(9));
        layoutHelper.setVGap(DensityUtil.dp2px(10));
        // A 15dp margin on all four sides; SearchDestinationRightAdapter keeps only the left and
        // right ones.
        int margin = DensityUtil.dp2px(15);
        layoutHelper.setMargin(margin, margin, margin, margin);
        return layoutHelper;
    }

    /**
     * position is the data index, one less than the adapter position, because the title occupies
     * position 0.
     */
    private void onItemClick(final int position, CategoryNode.CategoryChild destination, final View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, destination);
        }
    }

    /**
     * The footer reports the data index just past the last shown item, e.g. 6 when 7 entries are
     * trimmed to 6, together with a null destination.
     */
    private void onFooterClick(final int position, final View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, null);
        }
    }

    @Override
    public int getItemCount() {
        // Only full rows of three are shown, plus the title and the footer
        int count = super.getItemCount();
        // Example: 7 entries leave 1 over, giving 6 items plus 2 rows = 8; 2 entries give 0, so
        // the title and footer disappear too.
        int left = count % 3;
        count = count - left;
        if (count > 0) {
            count += 2;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses local positions starting at 0, unlike the span lookup, which works in offset
        // positions.
        if (position == 0) {
            return 307;
        } else if(position == (getItemCount()-1)){
            return 309;
        } else {
            return 308;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The title (307) is not bound here because its icon and text are set once in
        // onCreateViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == 309) {
            bindFooter(position - 1, (ItemViewHolder) holder);
        } else if (viewType == 308) {
            bindItem(position - 1, (ItemViewHolder) holder);

        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 308) {
            return new ItemViewHolder(context, parent);
        } else if (viewType == 307) {
            // The title view gets 5dp of bottom padding, its icon is hidden, and it is given a
            // fixed text at creation.
            final View itemLayout = LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_title, parent, false);
            itemLayout.setPadding(0, 0, 0, DensityUtil.dp2px(5));
            HotTagSubAdapter.TitleViewHolder titleViewHolder = new HotTagSubAdapter.TitleViewHolder(itemLayout);
            titleViewHolder.icon.setVisibility(View.GONE);
            titleViewHolder.title.setText("热门目的地");
            return titleViewHolder;
        } else {
            final View itemLayout = LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_hot_destination_footer, parent, false);
            // The footer layout is wrapped in ItemViewHolder so bindFooter can reach its imageView
            // through the same bg_image id lookup.
            return new ItemViewHolder(itemLayout);
        }
    }

    private void bindFooter(int position, ItemViewHolder holder) {
        holder.itemView.setOnClickListener(v -> onFooterClick(position, v));
        // When data still holds an entry at this index, such as the 7th of 7 entries that row
        // trimming dropped, its image fills the footer; otherwise the footer falls through to the
        // default background.
        if (position < data.size()) {
            CategoryNode.CategoryChild destination = data.get(position);
            if (destination != null) {
                String url = destination.getImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    url = ImageUrlUtils.buildUrlWithQuality(url, 1080, 0, 3);
                }
                GlideImageUtils.displayForContext(context, R.drawable.shopping_guide_all_destination_default, holder.imageView, url);
                return;
            }
        }
        // Also reached when the entry at the index is null.
        holder.imageView.setBackgroundResource(R.drawable.shopping_guide_all_destination_default);
    }

    protected void bindItem(final int position, ItemViewHolder holder) {
        // An out-of-range cell is made INVISIBLE rather than GONE, so it keeps its grid space; a
        // recycled view is made VISIBLE again otherwise.
        if (position >= data.size()) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        final CategoryNode.CategoryChild destination = data.get(position);
        if (destination != null) {
            String url = destination.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                url = ImageUrlUtils.buildUrlWithQuality(url, imageWidth, 0, 3);
            }
            GlideImageUtils.displayForContext(context, R.drawable.hot_destination_bg, holder.imageView, url);
            holder.titleView.setText(destination.getNameCn());
            holder.subtitleView.setText(destination.getNameEn());
        }
        // The lambda captures this bind's data index and entry, so a tap reports whatever was
        // bound last.
        holder.itemView.setOnClickListener(v -> onItemClick(position, destination, v));
    }

    /**
     * The Context constructor inflates the grid item layout; the View constructor wraps an already
     * inflated view, such as the footer, and finds all four views by id.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public FixedAspectRatioImageView imageView;
        public FixedAspectRatioImageView maskView;
        public TextView titleView;
        public TextView subtitleView;

        public ItemViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_shopping_guide_hot_destination, parent, false));
        }

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.bg_image);
            maskView = itemView.findViewById(R.id.bg_image_mask);
            titleView = itemView.findViewById(androidx.media.R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
        }
    }

}
