/*
 * Lays out guide cells followed by one "全部攻略" (all guides) tile, sizing each cell from the screen
 * width captured in the constructor. getItemCount and getItemViewType give the guides view type 1
 * and the tile type 2 at position guideItems.size(). onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder binds it and sets a click handler. Both kinds of click pass only
 * the position to the listener from setOnDmItemClickListener, so the receiver tells the tile apart
 * by comparing the position with the list size.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.callback.PageChangeListener;

import app.ad.model.FeedItem;

import app.glide.GlideHelper;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import java.util.ArrayList;

public class DmAdGuideGroupAdapter extends BaseSubAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<FeedItem> guideItems;
    public PageChangeListener itemClickListener;
    protected LayoutInflater inflater;
    private int screenWidth;

    public DmAdGuideGroupAdapter(Context context, ArrayList<FeedItem> list) {
        super(context, null);
        this.context = context;
        this.guideItems = list;
        this.inflater = LayoutInflater.from(context);
        // The width is read once here, so cell widths follow the screen width at construction
        // time.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }


    class GuideViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView image;     // 攻略图片
        TextView title;             // 攻略标题

        public GuideViewHolder(View v) {
            super(v);
            image = (FixedAspectRatioImageView) v.findViewById(R.id.item_image);
            title = (TextView) v.findViewById(R.id.item_text_info);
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
     * Each guide cell is 38% of the screen width: on a 1080 px screen 0.38f × 1080 ≈ 410.4,
     * truncated to 410.
     */
    private void bindGuideItem(GuideViewHolder guideViewHolder, FeedItem guide) {
        try {
            // 攻略标题
            guideViewHolder.title.setText(guide.title);

            // 攻略容器宽度
            ViewGroup.LayoutParams layoutParams = guideViewHolder.itemView.getLayoutParams();
            int guideContainerWidth = 0;
            // The width is set only when the item view already has layout params; otherwise the
            // layout's own width stays.
            if (layoutParams != null) {
                double width = 0.38f * screenWidth;
                guideContainerWidth = (int) width;

                layoutParams.width = guideContainerWidth;
                guideViewHolder.itemView.setLayoutParams(layoutParams);
            }
            // 攻略图片地址
            String guideImageUrl = null;
            // The first image is requested at 320×320 with option 1. With no images the url stays
            // null and only the placeholder drawable goes to the loader.
            if (guide.images != null && guide.images.size() > 0) {
                guideImageUrl = ImageUrlUtils.buildSizedUrl(guide.images.get(0), 320, 320, 1);
            }
            // 攻略图片
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, guideViewHolder.image, guideImageUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击攻略条目
     */
    private void onGuideClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onPageChanged(position);
        }
    }

    private void bindFooterViewHolder(FooterViewHolder2 holder) {
        try {
            // 更多文字
            holder.text.setText("全部攻略");
            // 更多容器
            ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
            int moreContainerWidth = 0;
            if (layoutParams != null) {
                // The tile is 56% of a guide cell: on a 1080 px screen about 410.4 × 0.56 ≈ 229.8,
                // truncated to 229.
                double width = 0.38f * screenWidth;
                double ratio = 0.56;
                moreContainerWidth = (int) (width * ratio);

                layoutParams.width = moreContainerWidth;
                holder.container.setLayoutParams(layoutParams);
            }

            // 更多图标
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GlideHelper.with(context).load(R.drawable.icon_ad_guide_all).into(holder.image);
            // 更多容器背景色
            int bgColorInt = Color.argb(25, 231, 65, 95);
            holder.image.setBackgroundColor(bgColorInt);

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

    // 有数据时额外加一个"全部攻略"条目
    @Override
    public int getItemCount() {
        // The tile is added only when at least one guide exists: 3 guides give 4 positions, while
        // an empty or null list gives 0, so the tile never shows alone.
        int moreCount = 0;

        if (guideItems != null && guideItems.size() > 0) {
            moreCount = 1;
        }
        return guideItems != null ? guideItems.size() + moreCount : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (guideItems != null) {
            if (position < guideItems.size()) {
                return 1;
            } else if (position == guideItems.size()) {
                return 2;
            }
        }

        // Positions past the tile, or a null list, return 0, which onCreateViewHolder passes to
        // the superclass.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                FeedItem guide = guideItems.get(position);
                bindGuideItem((GuideViewHolder) holder, guide);
                // The lambda captures the position given at bind time, and the listener receives
                // that value.
                holder.itemView.setOnClickListener(v -> {
                    onGuideClick(position, v);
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
        switch (viewType) {
            case 1:
                View guideView = inflater.inflate(R.layout.list_item_dmad_guide_group_item, parent, false);
                return new GuideViewHolder(guideView);
            case 2:
                View footerView = inflater.inflate(R.layout.list_item_dmad_guide_group_item_footer, parent, false);
                return new FooterViewHolder2(footerView);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
