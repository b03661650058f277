/*
 * Shows a list of ads as pages of a ViewPager that fills the frame, one ImageView per ad with the
 * ad's image loaded by Glide. setAdList replaces the list and rebuilds every page. The inner
 * adapter reads the shared ads list by position. An optional touch listener sees each touch before
 * the pager handles it.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging banner of the home and channel pages: one page per ad, its image loaded from the ad's
 * url; a tap runs the ad's responseClick. Touches go to the touch listener first, so that a pager
 * around the banner can tell a swipe inside it.
 */
public class BannerAdView extends FrameLayout {
    private final ViewPager pager;
    /**
     * Backs the adapter: getCount and instantiateItem both read this list, so it must change only
     * through setAdList.
     */
    private final List<AdEntity> ads = new ArrayList<>();
    private ViewPagerTouchEventListener touchListener;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The adapter is set while the list is still empty, so getCount is 0 and no page exists
        // until setAdList is called.
        pager.setAdapter(new AdPagerAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows these ads from the first one. */
    public void setAdList(List<? extends AdEntity> list) {
        // The ads are copied into this view's own list, so later changes to the caller's list do
        // not reach the pager. A null list empties the banner.
        ads.clear();
        if (list != null) {
            ads.addAll(list);
        }
        // This works together with getItemPosition returning POSITION_NONE: every page is
        // destroyed and rebuilt, and then the pager jumps to the first page without animating.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    /**
     * This returns the live list, so changing it directly leaves the pager out of date until
     * notifyDataSetChanged runs.
     */
    public List<AdEntity> getAdList() {
        return ads;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This adds a listener rather than replacing one, so each call adds another listener.
        pager.addOnPageChangeListener(listener);
    }

    public void setViewPagerTouchEventListener(ViewPagerTouchEventListener listener) {
        touchListener = listener;
    }

    public ViewPager getViewPager() {
        return pager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // The listener sees every event first, but its result is ignored, so it cannot stop
            // the pager from getting the touch.
            touchListener.getDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class AdPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final AdEntity ad = ads.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The lambda captures this page's ad, so a tap runs the click of the ad the page was
            // built for.
            image.setOnClickListener(v -> ad.responseClick());
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // An ad with no image url still gets a page that can be clicked, only with an empty
            // image.
            if (ad.getImgUrl() != null && !ad.getImgUrl().isEmpty()) {
                Glide.with(container.getContext()).load(ad.getImgUrl()).into(image);
            }
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as stale on notifyDataSetChanged, so
            // a new list is shown even when it has the same number of ads.
            return POSITION_NONE;
        }
    }
}
