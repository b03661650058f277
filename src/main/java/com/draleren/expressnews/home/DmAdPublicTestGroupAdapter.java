/*
 * Shows public-test items (image, title, quantity and applicant count) followed by one "众测" tile,
 * as a plain RecyclerView.Adapter. getItemCount adds the tile after a non-empty list, and
 * getItemViewType gives items type 1 and the tile type 2. onCreateViewHolder and onBindViewHolder
 * inflate and bind the matching layout, with a zero-height blank view for any other type. Item and
 * tile taps both pass the position to the listener from setOnDmItemClickListener; the tile's
 * position equals items.size().
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import app.callback.PageChangeListener;

import app.ad.model.FeedItem;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import java.util.ArrayList;

public class DmAdPublicTestGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<FeedItem> items;
    public PageChangeListener itemClickListener;
    protected LayoutInflater inflater;
    private int screenWidth;

    public DmAdPublicTestGroupAdapter(Context context, ArrayList<FeedItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // The width is read once here, so cell widths follow the screen width at construction
        // time.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView image;     // 众测图片
        TextView titleText;             // 众测标题
        TextView countLimitText;
        TextView applicantsCountText;

        public ItemViewHolder(View v) {
            super(v);
            image = (FixedAspectRatioImageView) v.findViewById(R.id.item_image);
            titleText = (TextView) v.findViewById(R.id.item_text_info);
            countLimitText = (TextView) v.findViewById(R.id.item_count_limit);
            applicantsCountText = (TextView) v.findViewById(R.id.item_applicants_count);
        }
    }

    class FooterViewHolder2 extends RecyclerView.ViewHolder {
        PercentRelativeLayout container; // 底部容器
        ImageView image;                // 底部更多图标
        TextView text;                  // 底部更多文本

        public FooterViewHolder2(View v) {
            super(v);
            container = (PercentRelativeLayout) v.findViewById(R.id.item_percent_relativeLayout);
            image = (ImageView) v.findViewById(R.id.item_image);
            text = (TextView) v.findViewById(R.id.item_text_info);
        }
    }

    /**
     * Each item cell is 38% of the screen width (410 px on a 1080 px screen). The first image is
     * fetched through buildUrlWithSize with 300 and 2; with no images a null url goes to the
     * loader together with the placeholder.
     */
    private void bindItemViewHolder(ItemViewHolder itemViewHolder, FeedItem item, int position) {
        try {
            // 标题
            itemViewHolder.titleText.setText(item.title);
            // 条目容器宽度
            ViewGroup.LayoutParams layoutParams = itemViewHolder.itemView.getLayoutParams();
            int guideContainerWidth = 0;
            if (layoutParams != null) {
                double width = 0.38f * screenWidth;
                guideContainerWidth = (int) width;

                layoutParams.width = guideContainerWidth;
                itemViewHolder.itemView.setLayoutParams(layoutParams);
            }
            // 图片地址
            String imageUrl = null;
            if (item.images != null && item.images.size() > 0) {
                imageUrl = ImageUrlUtils.buildUrlWithSize(item.images.get(0), 300, 2);
            }
            // 图片
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, itemViewHolder.image, imageUrl);

            // With test details, the quantity line reads "数量 " plus the limit and the second text
            // shows the applicant count. Without them both show zero, so a recycled holder does
            // not keep the previous item's numbers.
            if (item.publicTest != null) {
                String countLimit = "数量 " + item.publicTest.userCountLimit;
                itemViewHolder.countLimitText.setText(countLimit);


                itemViewHolder.applicantsCountText.setText(String.valueOf(item.publicTest.applicantsCount));
            } else {
                itemViewHolder.countLimitText.setText("数量 " + "0");

                itemViewHolder.applicantsCountText.setText("0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击众测条目
     */
    private void onItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onPageChanged(position);
        }
    }


    private void bindFooterViewHolder(FooterViewHolder2 holder) {
        try {
            // 更多文字
            holder.text.setText("众测");
            // 更多容器
            ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
            int moreContainerWidth = 0;
            if (layoutParams != null) {
                // The tile takes the same 38% width as an item cell.
                double width = 0.38f * screenWidth;
                moreContainerWidth = (int) width;

                layoutParams.width = moreContainerWidth;
                holder.container.setLayoutParams(layoutParams);
            }

            // 更多图标
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            // INVISIBLE hides the icon but keeps its space, so the tile keeps the same layout it
            // would have with the icon shown.
            holder.image.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击更多条目
     */
    private void onFooterClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onPageChanged(position);
        }
    }

    public void setOnDmItemClickListener(PageChangeListener listener) {
        this.itemClickListener = listener;
    }

    // 有数据时额外加一个"众测"条目
    @Override
    public int getItemCount() {
        // One tile is added after a non-empty list: 4 tests give 5 positions, and an empty or null
        // list gives 0.
        int moreCount = 0;

        if (items != null && items.size() > 0) {
            moreCount = 1;
        }
        return items != null ? items.size() + moreCount : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            if (position < items.size()) {
                return 1;
            } else if (position == items.size()) {
                return 2;
            }
        }

        // Positions past the tile, or a null list, get type 0, handled by the default branch in
        // onCreateViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                FeedItem item = items.get(position);
                bindItemViewHolder((ItemViewHolder) holder, item, position);
                holder.itemView.setOnClickListener(v -> {
                    onItemClick(position, v);
                });
                break;

            case 2:
                bindFooterViewHolder((FooterViewHolder2) holder);
                holder.itemView.setOnClickListener(v -> {
                    onFooterClick(position, v);
                });
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View itemView = inflater.inflate(R.layout.list_item_dmad_public_test_group_item, parent, false);
                holder = new ItemViewHolder(itemView);
                break;

            case 2:
                View footerView = inflater.inflate(R.layout.list_item_dmad_public_test_group_item_footer, parent, false);
                holder = new FooterViewHolder2(footerView);
                break;

            default:
                // Type 0 gets an empty view with zero minimum height, so an unexpected position
                // renders as nothing instead of returning a null holder.
                View view = new View(context);
                view.setMinimumHeight(0);
                holder = new BaseSubViewHolder(view);
        }

        return holder;
    }
}
