/*
 * Shows a deal detail header as a single list row. When banner entries are present it shows a
 * looping pager with a dot indicator. Otherwise, if an image URL is set, it shows that one image.
 * An exclusive or hot tag can appear over either. setData stores the entries, the URL and both
 * flags, then triggers a rebind. onBindViewHolder picks the mode and refreshes the pager adapter
 * that each holder creates in its constructor. Each holder owns a Handler that moves the pager
 * forward every 5 seconds. Dragging the pager pauses that loop, and detaching the row cancels it.
 * Only taps on the single image are passed to the optional HeaderClickListener.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSection;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.viewpager.LoopViewPager;
import com.draleren.expressnews.banner.DotAdIndicator;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;

public class DealDetailHeaderAdapter extends BaseSubAdapter {

    private Context context;
    /**
     * Banner entries for the pager; when this is null or empty, the header uses imageUrl instead.
     */
    private ArrayList<DealSection.BannerEntry> items;
    private String imageUrl;
    /**
     * Checked before hot in onBindViewHolder, so a header that is both exclusive and hot shows
     * only the exclusive tag.
     */
    private boolean exclusive;

    private boolean hot;
    private LayoutInflater inflater;
    /**
     * Passed to every DealCollectionBannerAdapter that a holder creates.
     */
    private String pageSource;

    public interface HeaderClickListener {
        void onHeaderClick();
    }

    /**
     * May be null; notifyHeaderClick checks it before calling.
     */
    private HeaderClickListener clickListener;

    public DealDetailHeaderAdapter(Context context, String pageSource, com.alibaba.android.vlayout.LayoutHelper layoutHelper, HeaderClickListener clickListener) {
        super(context, layoutHelper);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pageSource = pageSource;
        this.clickListener = clickListener;
    }

    /**
     * Taps are ignored when no listener was passed to the constructor.
     */
    private void notifyHeaderClick(View v) {
        if (clickListener != null) {
            clickListener.onHeaderClick();
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        LoopViewPager bannerPager;

        DotAdIndicator indicator;
        /**
         * Set false from the start of a drag until the pager leaves the dragging state;
         * rearmAutoScroll schedules nothing while it is false.
         */
        private boolean autoScrollEnabled = true;

        // Advances the banner to the next page every 5 seconds
        @SuppressLint("HandlerLeak")
        private final Handler autoScrollHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (bannerPager.getAdapter() != null && bannerPager.getAdapter().getCount() > 0) {
                        // The index wraps to the first page: with 4 pages and page 3 showing, next
                        // is (3 + 1) % 4 = 0. When the pager has no adapter or no pages, nothing
                        // is rescheduled and the loop stops.
                        int next = (bannerPager.getCurrentItem() + 1) % bannerPager.getAdapter().getCount();
                        bannerPager.setCurrentItem(next);
                        // Each step queues the next one, so the advance repeats every 5 seconds
                        // until message 1 is removed.
                        sendMessageDelayed(obtainMessage(1), 5000);
                    }
                }
            }
        };

        ImageView newsImg;
        TextView activityTag;
        View imgLayout, bannerLayout;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // Only the single-image layout gets the status bar padding; the banner layout is left
            // as inflated.
            if (ScreenUtil.needsStatusBarPadding(context)) {
                imgLayout = itemView.findViewById(R.id.img_layout);
                imgLayout.setPadding(0, ScreenUtil.getStatusBarHeight(context), 0, 0);

            }
            bannerLayout = itemView.findViewById(R.id.banner_layout);
            bannerPager = itemView.findViewById(R.id.banner_pager);
            indicator = itemView.findViewById(R.id.indicator);
            newsImg = itemView.findViewById(R.id.news_img);
            activityTag = itemView.findViewById(R.id.item_activity_tag);
            ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) bannerPager.getLayoutParams();
            // In ConstraintLayout, "H" means the height is derived from the width in the ratio
            // width 1 : height 0.51, so a pager 1000 px wide is 510 px tall.
            cl.dimensionRatio = "H,1:0.51";

            // The pager adapter and page listener are set up once per holder, whether or not items
            // are present yet; onBindViewHolder fills the pager and re-arms auto-scroll.
            if (bannerPager.getAdapter() == null) {
                DealCollectionBannerAdapter bannerPagerAdapter = new DealCollectionBannerAdapter(context, pageSource);
                bannerPager.setAdapter(bannerPagerAdapter);
                bannerPager.setBoundaryCaching(true);

                int current = 0;
                // The indicator is primed at page 0 only if entries were already set when the
                // holder was built; otherwise onBindViewHolder sets it up.
                if (items != null && items.size() > 0) {
                    indicator.updateIndicator(current, items.size());
                }
                bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        indicator.onPageScrollStateChanged(state);
                        // A drag cancels the pending advance. The first non-dragging state after
                        // it (settling or idle) turns auto-scroll back on and starts one new
                        // countdown.
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            autoScrollEnabled = false;
                            autoScrollHandler.removeMessages(1);
                        } else if (!autoScrollEnabled) {
                            autoScrollEnabled = true;
                            autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(1), 5000);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        indicator.onPageSelected(position);

                    }
                });
                // The first countdown starts here even before any entries are bound; handleMessage
                // skips the advance while the pager has no pages.
                autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(1), 5000);

            }
            // The loop restarts when the row is attached and is cancelled when it is detached, so
            // the handler does not move a pager that is off screen.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    rearmAutoScroll();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    autoScrollHandler.removeMessages(1);
                }
            });
        }

        /** Drops a pending advance and, unless a drag has paused auto-scroll, starts a new 5 second countdown. */
        void rearmAutoScroll() {
            // Clearing first keeps at most one advance queued, so repeated binds or attaches do
            // not stack up several 5 second timers.
            autoScrollHandler.removeMessages(1);
            if (autoScrollEnabled) {
                autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(1), 5000);
            }
        }
    }

    public void setData(ArrayList<DealSection.BannerEntry> data, String imageUrl, boolean isExclusive, boolean isHot) {
        // All four values are replaced together, and the single row is rebound by
        // notifyDataSetChanged.
        this.items = data;
        this.imageUrl = imageUrl;
        this.exclusive = isExclusive;
        this.hot = isHot;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        // Banner mode: the banner layout is shown and the single image is hidden.
        if (items != null && items.size() > 0) {
            bannerViewHolder.bannerLayout.setVisibility(View.VISIBLE);
            bannerViewHolder.newsImg.setVisibility(View.GONE);
            DealCollectionBannerAdapter bannerPagerAdapter = (DealCollectionBannerAdapter) bannerViewHolder.bannerPager.getAdapter();
            if (bannerPagerAdapter != null) {
                bannerPagerAdapter.setBanners(items);
                // Swiping is only allowed with more than one entry.
                bannerViewHolder.bannerPager.setCanScroll(items.size() > 1 ? true : false);
                bannerViewHolder.bannerPager.refresh();
                // The indicator is resynced to the pager's current page and the new entry count.
                bannerViewHolder.indicator.updateIndicator(bannerViewHolder.bannerPager.getCurrentItem(), items.size());
                // Each bind restarts the 5 second countdown, unless a drag is in progress.
                bannerViewHolder.rearmAutoScroll();
            }
        } else if (!TextUtils.isEmpty(imageUrl)) {
            bannerViewHolder.bannerLayout.setVisibility(View.GONE);
            bannerViewHolder.newsImg.setVisibility(View.VISIBLE);
            // Requests a 640 by 640 variant of the URL.
            String u = ImageUrlUtils.buildSizedUrl(imageUrl, 640, 640, 1);
            GlideImageUtils.displayForContext(context,  R.drawable.deal_placeholder_big, bannerViewHolder.newsImg, u);
        }

        if (exclusive) {
            bannerViewHolder.activityTag.setVisibility(View.VISIBLE);
            bannerViewHolder.activityTag.setText("独家");
            bannerViewHolder.activityTag.setBackgroundResource(R.drawable.icon_exclusive);

        } else if (hot) {
            bannerViewHolder.activityTag.setVisibility(View.VISIBLE);
            bannerViewHolder.activityTag.setText("热门");
            bannerViewHolder.activityTag.setBackgroundResource(R.drawable.icon_hot);
        } else {
            // The text is cleared as well as hidden, so a recycled holder does not keep an earlier
            // tag.
            bannerViewHolder.activityTag.setText("");
            bannerViewHolder.activityTag.setVisibility(View.GONE);
        }

        // Only the single image gets the header click.
        bannerViewHolder.newsImg.setOnClickListener(v -> {
            notifyHeaderClick(v);
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.deal_collection_header, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The header is always exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every header row uses view type 2.
        return 2;
    }

}
