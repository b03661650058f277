/*
 * Shows a banner carousel as one section of a virtual-layout list. The section reports fixedCount
 * rows of a single view type. Each bound row hosts an UltraViewPager that gets its own copy of the
 * VLPagerAdapter passed to setPagerAdapter, with infinite looping, the configured auto-scroll
 * interval and a dot indicator. When a row is recycled, its pager's adapter is cleared.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.tmall.ultraviewpager.UltraViewPager;

import display.DensityUtil;

public class BannerAdapter extends BaseSubAdapter {

    private float density = 1.0f;
    private PagerAdapter pagerAdapter;
    private int autoScrollInterval = 0;

    public BannerAdapter(Context context, LayoutHelper layoutHelper, int count) {
        // The default height is 500/1440 of the screen's short side minus 30dp, and the width
        // fills the parent. For example, a 1080px short side with 30dp at 90px gives about 990 *
        // 500 / 1440 ≈ 344px.
        this(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round((App.screenShortSide - DensityUtil.dpToPx(30f)) * 500 / 1440)));
    }

    public BannerAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, layoutParams);
        this.fixedCount = count;
        // Density is read once here and later converts the indicator's radius, padding and margin
        // from dp to pixels.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 设置适配器
     *
     * @param pagerAdapter 继承PagerAdapter的适配器
     */
    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * 设置滚动时间
     */
    public void setAutoScrollInterval(int autoScrollInterval) {
        this.autoScrollInterval = autoScrollInterval;
    }

    @Override
    public int getItemCount() {
        // A hidden section reports no rows, so the layout manager lays out nothing for it.
        if (hidden) {
            return 0;
        }
        return fixedCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 2, which onCreateViewHolder turns into a pager holder.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.viewPager.setInfiniteLoop(true);
            bannerViewHolder.viewPager.setAutoScroll(autoScrollInterval);
            if (layoutParams != null) {
                bannerViewHolder.viewPager.setLayoutParams(layoutParams);
            }
            // setPagerAdapter must have been given a VLPagerAdapter before the first bind, because
            // of this cast. Copying gives each bound pager its own adapter instance.
            bannerViewHolder.viewPager.setAdapter(((VLPagerAdapter) pagerAdapter).copy());


            bannerViewHolder.viewPager.initIndicator();
            // At 3x density the dots are 18px in radius, with 7px of padding between them, and sit
            // 18px above the pager's bottom edge.
            bannerViewHolder.viewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(0xffff3500)
                    .setNormalColor(0xffdddddd)
                    .setRadius((int) (6 * density))
                    .setIndicatorPadding((int) (2.5 * density))
                    .setMargin(0, 0, 0, (int) (6 * density))
                    .setGravity(Gravity.BOTTOM | Gravity.CENTER);

            bannerViewHolder.viewPager.getIndicator().build();
            bannerViewHolder.viewPager.invalidate();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.tmall_ultraviewpager, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.tmall_ultraviewpager_item, parent, false);
            return new BannerItemViewHolder(v);
        } else {
            // Any other type gets an empty, zero-height View. Its holder's imageView is then null,
            // because a bare View has no child with that id.
            View v = new View(context);
            v.setMinimumHeight(0);
            return new BannerItemViewHolder(v);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Detaching the adapter on recycle drops the pager's pages; the next bind installs a fresh
        // copy.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).viewPager.setAdapter(null);
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        UltraViewPager viewPager;

        public BannerViewHolder(View itemView) {
            super(itemView);
            viewPager = (UltraViewPager) itemView.findViewById(R.id.ultra_viewpager);
        }
    }

    public class BannerItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
